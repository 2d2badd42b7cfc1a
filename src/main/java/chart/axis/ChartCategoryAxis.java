package chart.axis;

import java.util.List;
import java.util.Vector;

import chart.properties.ChartAxisProperties;

/**
 * Axis over a list of dimension names (categories or series). Each name takes one unit; on a
 * line-unit axis the points sit on the ticks, else in the middle of their unit.
 */
public class ChartCategoryAxis extends ChartAxis {

    private List dimNames;
    private boolean lineUnit;
    private Vector dimValue;

    /** dimNames may be null: the axis then has no labels and one unit. */
    public ChartCategoryAxis(ChartAxisProperties properties, List dimNames) {
        super(properties);
        this.dimNames = dimNames;
    }

    /** Labels are the names, through the filter when one is set. */
    public void init() {
        int count = dimNames == null ? 0 : dimNames.size();
        labels = new String[count];
        for (int i = 0; i < count; i++) {
            Object name = dimNames.get(i);
            if (filter != null) {
                labels[i] = filter.filter(name);
            }
            else {
                labels[i] = name == null ? "" : name.toString();
            }
        }
    }

    /** The length divided by the number of names (at least one). */
    public float getUnit(float length) {
        // On a line-unit axis the points sit on the ticks, so n labels span n - 1 units.
        unit = length / Math.max(1, lineUnit ? labels.length - 1 : labels.length);
        return unit;
    }

    protected float getLabelSpacing(float unit) {
        return unit;
    }

    public boolean isLineUnit() {
        return lineUnit;
    }

    public void setIsLineUnit(boolean lineUnit) {
        this.lineUnit = lineUnit;
    }

    /** Sets the raw values behind the names, used for the HTML (drill-down) labels. */
    public void setDimValue(Vector dimValue) {
        this.dimValue = dimValue;
    }

    /** The raw values set by setDimValue where there are some, else the labels. */
    public String[] getLabelsForHtml() {
        String[] result = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            if (dimValue != null && i < dimValue.size() && dimValue.get(i) != null) {
                result[i] = dimValue.get(i).toString();
            }
            else {
                result[i] = labels[i];
            }
        }
        return result;
    }
}
