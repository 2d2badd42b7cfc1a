package jet.viewerchart1;

import chart.ChartDefinition;

import java.util.Map;

/**
 * The loader for a chartValue that has a Version key: the chart definition is read from the
 * ChartDefinition key, the text that ChartDefinition.writeToString() writes.
 */
public class ChartAppletPropertiesLoader723 extends ChartAppletPropertiesLoader
{
	public ChartAppletPropertiesLoader723(Map parameters)
	{
		super(parameters);
	}

	protected ChartDefinition createChartDefinition()
	{
		ChartDefinition definition = new ChartDefinition();
		definition.readFromString(get("ChartDefinition"));
		return definition;
	}
}
