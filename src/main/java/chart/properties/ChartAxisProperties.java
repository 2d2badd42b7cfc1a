package chart.properties;

import chart.graphics.ChartTextStyle;

/**
 * Properties of an axis: label text style, label position, label tips and the share of the graph
 * area the scroll strip takes from the legend's room.
 */
public class ChartAxisProperties {

    // 0 = labels (and points) may sit on the tick marks
    private int positionAxis;
    private ChartTextStyle labelTextStyle = ChartComponentProperties.createTextStyle();
    private boolean showLabelTips = true;
    private float displayAreaPercent = 15;

    public int getPositionAxis() {
        return positionAxis;
    }

    public void setPositionAxis(int positionAxis) {
        this.positionAxis = positionAxis;
    }

    public ChartTextStyle getLabelTextStyle() {
        return labelTextStyle;
    }

    /** True when hovering over a label of the axis shows it as a tip. */
    public boolean isShowLabelTips() {
        return showLabelTips;
    }

    /**
     * Percent (0..100) of the graph area, on the scroll strip's side (bottom, or left for bench
     * charts), that the scroll strip takes when it is shown.
     */
    public float getDisplayAreaPercent() {
        return displayAreaPercent;
    }
}
