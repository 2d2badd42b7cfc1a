package chart.axis;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import chart.ChartObject;
import chart.data.ChartDataFilter;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartAxisProperties;

/**
 * Model of an axis that the 2D and 3D papers paint: its labels, the pixels per unit, the label
 * step that keeps labels apart, and the screen shapes of the painted labels (recorded by the
 * painter) for label tips and selection.
 */
public abstract class ChartAxis implements ChartObject {

    /** Length of a tick mark in pixels. */
    public static final int TICK_LENGTH = 5;
    /** Gap between the tick marks and the labels in pixels. */
    public static final int LABEL_GAP = 3;

    protected ChartAxisProperties properties;
    protected ChartDataFilter filter;
    protected String[] labels = new String[0];
    // pixels per unit of the last getUnit call
    protected float unit;
    private String type;
    private int axisPosition;
    private boolean show = true;
    // width labels wrap at, -1 = not set
    private int unitWidth = -1;
    private int radarArrowStyle;
    private Shape[] axisShapes;
    private GeneralPath axisAreaPath = new GeneralPath();
    // 1 = selected
    private int status;

    protected ChartAxis(ChartAxisProperties properties) {
        this.properties = properties;
    }

    /** Computes the labels. */
    public abstract void init();

    /** Pixels per unit for an axis of the given length in pixels. */
    public abstract float getUnit(float length);

    /** Pixels between two neighbouring labels for the given pixels per unit. */
    protected abstract float getLabelSpacing(float unit);

    public ChartAxisProperties getProperties() {
        return properties;
    }

    public String[] getLabels() {
        return labels;
    }

    /** Type of the axis: "x1", "y1", "y2" or "z". */
    public void setType(String type) {
        this.type = type;
    }

    public void setAxisPosition(int axisPosition) {
        this.axisPosition = axisPosition;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /** Sets the filter the labels are formatted with at init(); null = plain text. */
    public void setFilter(ChartDataFilter filter) {
        this.filter = filter;
    }

    public void setRadarArrowStyle(int radarArrowStyle) {
        this.radarArrowStyle = radarArrowStyle;
    }

    /** Sets the width that word-wrapped labels wrap at. */
    public void setUnitWidth(int unitWidth) {
        this.unitWidth = unitWidth;
    }

    /** Pixels the axis takes beside its labels: tick marks and the gap to the labels. */
    public int getAxisWithTickLength() {
        return TICK_LENGTH + LABEL_GAP;
    }

    /** Width of the widest and height of the highest label in the label text style. */
    public Dimension getMaxDimensionOfLabelsFor3D() {
        ChartTextStyle style = properties.getLabelTextStyle();
        if (style.getWordWrapper() && unitWidth >= 0) {
            style.setWordWrap(unitWidth);
        }
        Dimension d = new Dimension();
        for (int i = 0; i < labels.length; i++) {
            Rectangle2D r = style.getDimension(labels[i]);
            d.width = Math.max(d.width, (int) Math.ceil(r.getWidth()));
            d.height = Math.max(d.height, (int) Math.ceil(r.getHeight()));
        }
        return d;
    }

    /**
     * True when the widest label, unrotated, is wider than the room between two labels at the given
     * pixels per unit: the labels then have to be turned. This resets the label rotation to 0.
     */
    public boolean getAutoOritention(float unit) {
        ChartTextStyle style = properties.getLabelTextStyle();
        double widest = 0;
        for (int i = 0; i < labels.length; i++) {
            widest = Math.max(widest, style.getZeroRotationDimension(labels[i]).getWidth());
        }
        return widest > getLabelSpacing(unit);
    }

    /**
     * Every how many labels one is painted so that painted labels do not overlap at the unit of the
     * last getUnit call (1 = all). The extent of a label along the axis is its height on a "y"
     * axis, else its width.
     */
    public int getAixsLabelStep() {
        float spacing = getLabelSpacing(unit);
        if (spacing <= 0) {
            return 1;
        }
        Dimension d = getMaxDimensionOfLabelsFor3D();
        int extent = type != null && type.startsWith("y") ? d.height : d.width;
        return Math.max(1, (int) Math.ceil((extent + LABEL_GAP) / spacing));
    }

    /**
     * Records the screen shape of each painted label (same index as getLabels(), null for a label
     * not painted) and makes their union the axis area.
     */
    public void setAxisShapes(Shape[] labelShapes) {
        axisShapes = labelShapes;
        axisAreaPath = new GeneralPath();
        if (labelShapes != null) {
            for (int i = 0; i < labelShapes.length; i++) {
                if (labelShapes[i] != null) {
                    axisAreaPath.append(labelShapes[i], false);
                }
            }
        }
    }

    public Shape[] getAxisShapes() {
        return axisShapes;
    }

    public GeneralPath getAxisAreaPath() {
        return axisAreaPath;
    }

    /** Text of the label whose shape contains the point, else null. */
    public String searchAxisLabel(int x, int y) {
        if (axisShapes == null) {
            return null;
        }
        for (int i = 0; i < axisShapes.length && i < labels.length; i++) {
            if (axisShapes[i] != null && axisShapes[i].contains(x, y)) {
                return labels[i];
            }
        }
        return null;
    }

    public boolean IsShowLabelTips() {
        return properties.isShowLabelTips();
    }

    /** Selects the axis (status 1) when the point lies in its area, else deselects it (0). */
    public boolean searchSelectedAxis(int x, int y) {
        status = axisAreaPath.contains(x, y) ? 1 : 0;
        return status == 1;
    }

    public int getStatus() {
        return status;
    }
}
