package chart.properties;

import chart.ChartLegend;
import chart.data.ChartDataFilter;

/**
 * Properties of the legend: placement (ChartLegend.NONE, NORTH, EAST, SOUTH, WEST; default EAST)
 * and sub-placement (0 start, 1 centre, 2 end), label style and spacing, margins, tips, label
 * filters and the value and percent shown after each label.
 */
public class ChartLegendProperties extends ChartComponentProperties {

    private int placement = ChartLegend.EAST;
    private int subPlacement = 1;
    private boolean autoSize;
    private boolean inheritShapeFromNode;
    private boolean showLineForLineChart;
    private int[] iconStyleList;
    private ChartLabelProperties labelStyle = new ChartLabelProperties();
    private boolean showTips = true;
    private float labelHSpacing = 4f;
    private float labelVSpacing = 4f;
    private float leftMargin = 4f;
    private float topMargin = 4f;
    private boolean reverseLabels;
    // 0 = label texts through the model's series/category filter, else through the legend filter
    private int labelFilterSource;
    private ChartDataFilter legendFilter;
    private ChartDataFilter valueFormat;
    private ChartDataFilter percentFormat;
    private boolean showValues;
    private boolean showPercent;

    public ChartLegendProperties() {
    }

    public int getPlacement() {
        return placement;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public int getSubPlacement() {
        return subPlacement;
    }

    /**
     * True when the legend places itself (placement NONE becomes EAST) and is kept inside the
     * graph width; false (the default) keeps the bounds given for placement NONE.
     */
    public boolean isAutoSize() {
        return autoSize;
    }

    /** True when line and node icons take the shape and colours of the graph's line nodes. */
    public boolean getInheritShapeFromNode() {
        return inheritShapeFromNode;
    }

    public boolean isShowLineForLineChart() {
        return showLineForLineChart;
    }

    /** Icon styles given to the labels in turn, or null to use style 0. */
    public int[] getIconStyleList() {
        return iconStyleList;
    }

    public ChartLabelProperties getLabelStyle() {
        return labelStyle;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public float getLabelHSpacing() {
        return labelHSpacing;
    }

    public float getLabelVSpacing() {
        return labelVSpacing;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public boolean isReverseLabels() {
        return reverseLabels;
    }

    public int getLabelFilterSource() {
        return labelFilterSource;
    }

    public ChartDataFilter getLegendFilter() {
        return legendFilter;
    }

    /** Format of the values shown after the labels, or null for plain numbers. */
    public ChartDataFilter getValueFormat() {
        return valueFormat;
    }

    /** Format of the percentages shown after the labels, or null for "n%". */
    public ChartDataFilter getPercentFormat() {
        return percentFormat;
    }

    public boolean isShowValues() {
        return showValues;
    }

    public boolean isShowPercent() {
        return showPercent;
    }
}
