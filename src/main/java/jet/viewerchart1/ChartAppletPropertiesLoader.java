package jet.viewerchart1;

import chart.ChartDefinition;
import chart.ChartPlatform;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Builds the chart platform from the applet's parameter map.
 * <p>
 * Keys: Width, Height, ChartType, Categories, Series, Values, Data (groups split by "|", series by
 * ";", categories by ","), DrilldownLink, XDrilldownLink, ZDrilldownLink, ShowTips, ShowLegend,
 * ScrollChart and ScrollLabelCount.
 */
public class ChartAppletPropertiesLoader
{
	protected Map parameters;
	private ChartPlatform platform;

	public ChartAppletPropertiesLoader(Map parameters)
	{
		this.parameters = parameters;
	}

	public void init()
	{
		ChartDefinition definition = createChartDefinition();
		List categories = split(get("Categories"), ",");
		List series = get("Series") == null ? null : split(get("Series"), ",");
		// Data holds one block a group, one row a series, one cell a category; the value map
		// turns the cells into numbers.
		List data = new ArrayList();
		List groups = split(get("Data"), "\\|");
		for (int i = 0; i < groups.size(); i++)
		{
			List rows = split((String) groups.get(i), ";");
			List group = new ArrayList();
			for (int j = 0; j < rows.size(); j++)
			{
				group.add(split((String) rows.get(j), ","));
			}
			data.add(group);
		}
		ChartDataSetModel model = new ChartDataSetModel(categories, series, data,
				new ChartDefaultValueMap(), definition.getChartDataSetInfos(),
				definition.getSeparatingIndex());
		model.setValuesName(definition.getIndexedValueNames());

		platform = new ChartPlatform(definition, model);
		platform.setBounds(0, 0, getInt("Width", 400), getInt("Height", 300));
		platform.getProperties().setShowLegend(getBoolean("ShowLegend", true));
		platform.getCoordinatePaperProperties().setShowTips(getBoolean("ShowTips", true));
		platform.setScrollChart(getBoolean("ScrollChart", false));
		platform.setScrollLabelCount(getInt("ScrollLabelCount", categories.size()));
	}

	/**
	 * One type from ChartType, with one value a name of Values.
	 */
	protected ChartDefinition createChartDefinition()
	{
		ChartDefinition definition = new ChartDefinition("Categories",
				get("Series") == null ? null : "Series");
		List values = new ArrayList();
		List names = split(get("Values"), ",");
		for (int i = 0; i < names.size(); i++)
		{
			values.add(new String[] { String.valueOf(ChartDefinition.SHOWVALUE_NORMAL),
					(String) names.get(i), (String) names.get(i) });
		}
		definition.addType(get("ChartType"), values, false);
		return definition;
	}

	public ChartPlatform getChartPlatform()
	{
		return platform;
	}

	public String getHyperLink()
	{
		return get("DrilldownLink");
	}

	public String getXHyperLink()
	{
		return get("XDrilldownLink");
	}

	public String getZHyperLink()
	{
		return get("ZDrilldownLink");
	}

	protected String get(String key)
	{
		Object value = parameters.get(key);
		return value == null ? null : value.toString().trim();
	}

	private int getInt(String key, int defaultValue)
	{
		return get(key) == null ? defaultValue : Integer.parseInt(get(key));
	}

	private boolean getBoolean(String key, boolean defaultValue)
	{
		return get(key) == null ? defaultValue : Boolean.valueOf(get(key)).booleanValue();
	}

	private static List split(String text, String separator)
	{
		List items = new ArrayList(Arrays.asList(text.split(separator, -1)));
		for (int i = 0; i < items.size(); i++)
		{
			items.set(i, ((String) items.get(i)).trim());
		}
		return items;
	}
}
