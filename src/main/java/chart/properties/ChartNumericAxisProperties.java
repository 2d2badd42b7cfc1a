package chart.properties;

/**
 * Properties of a value axis: whether it shows percentages instead of values.
 */
public class ChartNumericAxisProperties extends ChartAxisProperties {

    private boolean showPercent;

    public boolean getIsShowPercent() {
        return showPercent;
    }
}
