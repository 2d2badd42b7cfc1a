package jet.ie;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.Properties;

/**
 * Turns the applet's chartValue text, one key=value a line, into the parameter map the loaders
 * read.
 */
public class ChartTextProConverter
{
	private String chartValue;

	public ChartTextProConverter(String chartValue)
	{
		this.chartValue = chartValue;
	}

	public Map convert() throws IOException
	{
		Properties parameters = new Properties();
		parameters.load(new StringReader(chartValue));
		return parameters;
	}
}
