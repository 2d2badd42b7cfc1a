package chart.data;

/**
 * Per data set info: its chart type int (see ChartTypeInfo), the value axis it uses, how its
 * values are accumulated, and whether its series and categories are turned (X-Z).
 */
public class ChartDataSetInfo
{
    /**
     * 0 values as they are; 1 stacked (running totals per category); 2 stacked, scaled by the
     * category's absolute sum. Follows from the sub type of bar, bench, line and area types.
     */
    public int percentMode;

    /**
     * 2 keeps negative values (as Doubles) when the values are formatted; 0 otherwise.
     */
    public int logMode;

    private int chartType;

    /**
     * 0 primary (Y1) axis, 1 secondary (Y2) axis.
     */
    private int axisInfo;

    /**
     * Non-zero asks a single-group bar or bench chart to swap series and categories.
     */
    private int turnXZ;

    /**
     * A "Bar 2-D" data set.
     */
    public ChartDataSetInfo()
    {
        this(0);
    }

    public ChartDataSetInfo(int chartType)
    {
        this.chartType = chartType;
        if (ChartTypeInfo.getPrimType(chartType) <= 3)
        {
            int subType = ChartTypeInfo.getSubType(chartType);
            if (subType == 256)
                percentMode = 2;
            else if (subType == 512)
                percentMode = 1;
        }
    }

    public int getChartType()
    {
        return chartType;
    }

    public int getAxisInfo()
    {
        return axisInfo;
    }

    public void setAxisInfo(int axisInfo)
    {
        this.axisInfo = axisInfo;
    }

    public int getTurnXZ()
    {
        return turnXZ;
    }
}
