package chart;

import chart.axis.ChartAxis;

/**
 * Grid lines of one axis ("x1", "y1" or "z"); selectable like the axis (status 1 = selected).
 */
public class GridLine implements ChartObject {

    private String type;
    private ChartAxis axis;
    private int status;

    public GridLine() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAxis(ChartAxis axis) {
        this.axis = axis;
    }

    public int getStatus() {
        return status;
    }

    /** Sets the selection status: 1 selected, 0 not. */
    public void setStatus(int status) {
        this.status = status;
    }
}
