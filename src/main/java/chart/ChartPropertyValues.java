package chart;

import chart.data.ChartTypeInfo;

/**
 * Maps a chart type name to its type int. Names read "&lt;Kind&gt; 2-D" or "&lt;Kind&gt; 3-D", the
 * variant first where there is one.
 */
public class ChartPropertyValues
{
    /**
     * TYPE_NAMES[i][j] names ChartTypeInfo.BUILTINTYPES[i][j].
     */
    private static final String[][] TYPE_NAMES = {
        { "Bar 2-D", "Percent Bar 2-D", "Stacked Bar 2-D",
          "Bar 3-D", "Percent Bar 3-D", "Stacked Bar 3-D", "Depth Bar 3-D" },
        { "Bench 2-D", "Percent Bench 2-D", "Stacked Bench 2-D",
          "Bench 3-D", "Percent Bench 3-D", "Stacked Bench 3-D", "Depth Bench 3-D" },
        { "Line 2-D", "Percent Line 2-D", "Stacked Line 2-D", "Line 3-D" },
        { "Area 2-D", "Percent Area 2-D", "Stacked Area 2-D",
          "Area 3-D", "Percent Area 3-D", "Depth Area 3-D" },
        { "Pie 2-D", "Exploded Pie 2-D", "Donut 2-D" },
        { "Radar 2-D" },
        { "Polar 2-D" },
        { "Surface 3-D" },
        { "Scatter 2-D" },
        { "Bubble 2-D" },
        { "Open-High-Low-Close 2-D", "High-Low-Close 2-D", "High-Low 2-D" },
        { "Bullet 2-D" } };

    /**
     * Returns the type int of a name (exact match).
     *
     * @throws IllegalArgumentException for an unknown name
     */
    public static int mapTypeFromStrToInt(String chartType)
    {
        for (int i = 0; i < TYPE_NAMES.length; i++)
        {
            for (int j = 0; j < TYPE_NAMES[i].length; j++)
            {
                if (TYPE_NAMES[i][j].equals(chartType))
                    return ChartTypeInfo.BUILTINTYPES[i][j];
            }
        }
        throw new IllegalArgumentException("unknown chart type: " + chartType);
    }
}
