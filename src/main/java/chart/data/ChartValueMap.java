package chart.data;

/**
 * Maps one raw data cell (a Number, a String or null) to the Number a data set works with.
 */
public interface ChartValueMap {
    /**
     * Returns the number the cell stands for, or null when the cell has no value.
     */
    Number getValue(Object cell);
}
