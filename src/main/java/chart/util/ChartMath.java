package chart.util;

/**
 * Math helpers of the chart library.
 */
public class ChartMath {

    /**
     * Base-10 logarithm: 1000 gives 3, 0 gives -Infinity and a negative value NaN.
     */
    public static double log10(double value) {
        return Math.log10(value);
    }

    /**
     * Base-10 logarithm of a number, as a Double; null gives null.
     */
    public static Number log10(Number value) {
        return value == null ? null : new Double(log10(value.doubleValue()));
    }
}
