package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of a one-dimensional data set: a value per category (null for a missing value),
 * with its sum and its sum of absolute values kept up to date.
 */
public class Chart1DDataSeries {
    private List values = new ArrayList();
    private double sum;
    private double absoluteValueSum;

    public Chart1DDataSeries() {
    }

    /**
     * Appends the value of the next category; null adds nothing to the sums.
     */
    public void addValue(Number value) {
        this.values.add(value);
        if (value != null) {
            this.sum += value.doubleValue();
            this.absoluteValueSum += Math.abs(value.doubleValue());
        }
    }

    public Number getValue(int category) {
        return (Number)this.values.get(category);
    }

    public double getSum() {
        return this.sum;
    }

    public double getAbsoluteValueSum() {
        return this.absoluteValueSum;
    }
}
