package chart.axis;

import java.math.BigDecimal;
import java.math.RoundingMode;

import chart.properties.ChartNumericAxisProperties;

/**
 * Value axis over [min, max]. init() picks a round tick step giving about five steps (1, 2 or 5
 * times a power of ten; at least 1 with integer increments) and, with auto-expand (the default),
 * widens the range to include 0 and to start and end on a tick.
 */
public class ChartNumericAxis extends ChartAxis {

    private static final int STEPS = 5;

    private double dataMin;
    private double dataMax;
    private double min;
    private double max;
    private double step = 1;
    private boolean autoExpand = true;
    private boolean integerIncrement;
    private double[] tickValues = new double[0];

    public ChartNumericAxis(ChartNumericAxisProperties properties, double min, double max) {
        super(properties);
        this.dataMin = min;
        this.dataMax = max;
        this.min = min;
        this.max = max;
    }

    /** Computes range, ticks and labels (the tick values, through the filter when one is set). */
    public void init() {
        double lo = dataMin;
        double hi = dataMax;
        if (autoExpand) {
            lo = Math.min(lo, 0);
            hi = Math.max(hi, 0);
        }
        if (hi <= lo) {
            hi = lo + 1;
        }
        double rough = (hi - lo) / STEPS;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double norm = rough / magnitude;
        step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
        if (integerIncrement && step < 1) {
            step = 1;
        }
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step) + 1e-9));
        if (autoExpand) {
            lo = round(Math.floor(lo / step + 1e-9) * step, decimals);
            hi = round(Math.ceil(hi / step - 1e-9) * step, decimals);
        }
        min = lo;
        max = hi;

        long first = (long) Math.ceil(min / step - 1e-9);
        long last = (long) Math.floor(max / step + 1e-9);
        int count = (int) Math.max(0, last - first + 1);
        tickValues = new double[count];
        labels = new String[count];
        for (int i = 0; i < count; i++) {
            tickValues[i] = round((first + i) * step, decimals);
            if (filter != null) {
                labels[i] = filter.filter(Double.valueOf(tickValues[i]));
            }
            else {
                labels[i] = BigDecimal.valueOf(tickValues[i]).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
            }
        }
    }

    private static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** Lower end of the range (after init: the expanded one). */
    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /** Tick values from min to max, one per label. */
    public double[] getTickValues() {
        return tickValues;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public void setIntegerIncrement(boolean integerIncrement) {
        this.integerIncrement = integerIncrement;
    }

    /** The length divided by the range (max - min). */
    public float getUnit(float length) {
        unit = (float) (length / (max - min));
        return unit;
    }

    protected float getLabelSpacing(float unit) {
        return (float) (unit * step);
    }

    public String[] getLabelsForHtml() {
        return labels;
    }
}
