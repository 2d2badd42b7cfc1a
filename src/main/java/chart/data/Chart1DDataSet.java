/*
 * Holds chart values as a series-by-category grid and turns them into the matrix the chart draws,
 * with stacking, log10 and null handling, along with min/max, sums, means and legend labels.
 * initDataSeries reads the nested group → series → category lists in dataList through the model's
 * value map into Chart1DDataSeries objects, then calls formatValues to fill values and
 * originValues. calculateMinMax, the percent methods and getValue read values, so they depend on
 * initDataSeries having run first. The sums, means and null checks read the untransformed series
 * directly. The legend builders share displayLabelIndex, which records the series they skipped.
 */
package chart.data;

import chart.util.ChartMath;
import chart.util.ChartRenderTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Chart1DDataSet extends ChartDataSet {
    /**
     * Fractions indexed [series][category] that createData uses when random is false: value = min
     * + fraction * (max - min). For example, min 0, max 100, series 0, category 2 gives 0.85 * 100
     * = 85. Non-random data is therefore limited to four series and four categories; a larger
     * index throws ArrayIndexOutOfBoundsException.
     */
    static final float[][] FRACTIONS = new float[][]{{0.54F, 0.75F, 0.85F, 0.75F}, {0.92F, 0.6F, 0.7F, 0.6F}, {0.68F, 0.87F, 0.37F, 0.67F}, {0.38F, 0.77F, 0.27F, 0.87F}};
    /**
     * Lower and upper bounds set by calculateMinMax; because both start at 0, the range always
     * includes zero.
     */
    double minValue;
    double maxValue;
    /**
     * Transformed matrix [series][category] built by formatValues; it stays null when there are no
     * series.
     */
    Number[][] values;
    /**
     * Per-row copies of the values taken before any transformation, so stacking and log10 never
     * change them.
     */
    Number[][] originValues;
    /**
     * Names set by setValuesName; the stacked legend branches use them as labels and getValuesName
     * maps series onto them.
     */
    String[] valuesNames;
    /**
     * Indices of entries left out of the last filtered legend; it is reset to null at the start of
     * each filtering pass.
     */
    private Vector displayLabelIndex;
    /**
     * When true, the legend builders drop series whose origin values are all null or zero.
     */
    public boolean filterNullValue = false;

    public Chart1DDataSet(ChartDataSetModel model, ChartDataSetInfo info) {
        super(model, info);
    }

    public Chart1DDataSet(ChartDataSetModel model, List dataList, ChartDataSetInfo info) {
        super(model, info);
        // initDataSeries later walks this list as group → series → category.
        this.dataList = dataList;
    }

    /**
     * Creates one Chart1DDataSeries per group and series pair in group-major order, so seriesList
     * holds groups × seriesCount entries. With 2 groups and 3 series there are 6 entries, and
     * entry 4 is group 1, series 1. Each raw cell goes through valueMap.getValue before it is
     * stored.
     */
    @Override
    public void initDataSeries() {
        // A fresh list is built so that a repeated call replaces the series instead of appending
        // to them.
        this.seriesList = new ArrayList();
        ChartValueMap valueMap = this.model.getValueMap();
        int categoryCount = this.model.getCategoryCount();
        int seriesCount = this.model.getSeriesCount();

        for(int group = 0; group < this.dataList.size(); ++group) {
            List groupData = (List)this.dataList.get(group);

            for(int seriesIndex = 0; seriesIndex < seriesCount; ++seriesIndex) {
                Chart1DDataSeries series = new Chart1DDataSeries();
                List seriesData = (List)groupData.get(seriesIndex);

                for(int category = 0; category < categoryCount; ++category) {
                    series.addValue(valueMap.getValue(seriesData.get(category)));
                }

                this.seriesList.add(series);
            }
        }

        // Runs only after all series are filled, because formatValues reads seriesList to build
        // the matrix.
        this.values = this.formatValues();
    }

    // Builds sample data; trend holds the lengths of the rising, falling and random segments.
    static List createData(int categoryCount, int seriesCount, int groupCount, double min, double max, boolean random, int[] trend) {
        ArrayList data = new ArrayList();
        // Indexed [series][category][step], and the step index is read back as the group, so
        // trend[0] + trend[1] + trend[2] must not exceed groupCount.
        int[][][] generated = new int[seriesCount][categoryCount][groupCount];

        for(int series = 0; series < seriesCount; ++series) {
            for(int category = 0; category < categoryCount; ++category) {
                // The starting level lies in [0, max - min) and is later shifted by min.
                double start = Math.random() * (max - min);

                int step;
                // Rising segment: step 0 takes the start and each later step multiplies the
                // previous one by 1.2 to 2.2, truncated to int. For example, a start of 10 gives a
                // step 1 between 12 and 22.
                for(step = 0; step < trend[0]; ++step) {
                    generated[series][category][step] = (int)start;
                    if (step > 0) {
                        generated[series][category][step] = (int)(generated[series][category][step - 1] * (1.0D + Math.random() + 0.2D));
                    }
                }

                // With a rising segment present, the falling steps continue from its last value,
                // and each multiplies the previous value by a factor in (0, 1].
                if (trend[0] >= 1) {
                    for(step = 0; step < trend[1]; ++step) {
                        generated[series][category][step + trend[0]] = (int)(generated[series][category][step - 1 + trend[0]] * (1.0D - Math.random()));
                    }

                    for(step = 0; step < trend[2]; ++step) {
                        // The source index falls in 0..9 and is reduced modulo trend[0], so each
                        // random step rescales one of the rising values. For example, 7 with
                        // trend[0] = 3 picks index 1.
                        int source = (int)(Math.random() * 10.0D);
                        generated[series][category][step + trend[0] + trend[1]] = (int)(generated[series][category][source % trend[0]] * (1.0D - Math.random()));
                    }
                } else {
                    for(step = 0; step < trend[1]; ++step) {
                        generated[series][category][step] = (int)start;
                        if (step > 0) {
                            generated[series][category][step] = (int)(generated[series][category][step - 1] * (1.0D + Math.random()));
                        }
                    }

                    for(step = 0; step < trend[2]; ++step) {
                        generated[series][category][step + trend[0] + trend[1]] = (int)(start * (Math.random() + Math.random()));
                    }
                }
            }
        }

        // Assembles the same group → series → category nesting that initDataSeries reads.
        for(int group = 0; group < groupCount; ++group) {
            ArrayList groupData = new ArrayList();

            for(int series = 0; series < seriesCount; ++series) {
                ArrayList seriesData = new ArrayList();

                for(int category = 0; category < categoryCount; ++category) {
                    double value = 0.0D;
                    if (random) {
                        // In random mode the value comes from the generated cell for this group,
                        // shifted up by min.
                        value = min + generated[series][category][group];
                    } else {
                        value = min + FRACTIONS[series][category] * (max - min);
                    }

                    // Ranges wider than 5 produce truncated Integer values; narrower ranges keep
                    // Double values so that fractions survive. For example, min 0 and max 1 yields
                    // Doubles.
                    if (max - min > 5.0D) {
                        seriesData.add(new Integer((int)value));
                    } else {
                        seriesData.add(new Double(value));
                    }
                }

                groupData.add(seriesData);
            }

            data.add(groupData);
        }

        return data;
    }

    /**
     * Same layout as the trend version, but each random value is an independent uniform draw in
     * [min, max).
     */
    static List createData(int categoryCount, int seriesCount, int groupCount, double min, double max, boolean random) {
        ArrayList data = new ArrayList();

        for(int group = 0; group < groupCount; ++group) {
            ArrayList groupData = new ArrayList();

            for(int series = 0; series < seriesCount; ++series) {
                ArrayList seriesData = new ArrayList();

                for(int category = 0; category < categoryCount; ++category) {
                    double value = 0.0D;
                    if (random) {
                        value = min + Math.random() * (max - min);
                    } else {
                        value = min + FRACTIONS[series][category] * (max - min);
                    }

                    if (max - min > 5.0D) {
                        seriesData.add(new Integer((int)value));
                    } else {
                        seriesData.add(new Double(value));
                    }
                }

                groupData.add(seriesData);
            }

            data.add(groupData);
        }

        return data;
    }

    /**
     * Returns {smallest, largest} share of a cell relative to its denominator; both entries start
     * at 0, so the minimum is never above 0 and the maximum never below it. With one group and one
     * series, the denominator is the absolute sum over all categories. For example, categories 2,
     * 3 and 5 give a sum of 10, shares 0.2, 0.3 and 0.5, and a result of {0, 0.5}. Otherwise each
     * cell is divided by its own category's absolute sum. Numerators come from the transformed
     * values, while the sums come from the raw series.
     */
    public double[] calculatePercentMinMaxPercentOfCategory() {
        double[] result = new double[2];
        double sum;
        int index;
        if (this.model.isOneGroup() && this.getSeriesSize() == 1) {
            sum = 0.0D;

            for(index = 0; index < this.getCategorySize(); ++index) {
                sum += this.getAbsoluteValueSumOfCategory(index);
            }

            for(index = 0; index < this.getSeriesSize(); ++index) {
                for(int category = 0; category < this.getCategorySize(); ++category) {
                    Number value = this.values[index][category];
                    // A zero sum is replaced by 1, so the cell's own value is used instead of
                    // dividing by zero.
                    sum = sum < Double.MIN_VALUE ? 1.0D : sum;
                    if (value != null) {
                        double percent = value.doubleValue() / sum;
                        result[0] = result[0] < percent ? result[0] : percent;
                        result[1] = result[1] > percent ? result[1] : percent;
                    }
                }
            }
        } else {
            for(index = 0; index < this.getSeriesSize(); ++index) {
                for(int category = 0; category < this.getCategorySize(); ++category) {
                    Number value = this.values[index][category];
                    sum = this.getAbsoluteValueSumOfCategory(category);
                    sum = sum < Double.MIN_VALUE ? 1.0D : sum;
                    if (value != null) {
                        double percent = value.doubleValue() / sum;
                        result[0] = result[0] < percent ? result[0] : percent;
                        result[1] = result[1] > percent ? result[1] : percent;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void calculateMinMax() {
        this.minValue = 0;
        this.maxValue = 0;

        for(int series = 0; series < this.getSeriesSize(); ++series) {
            for(int category = 0; category < this.getCategorySize(); ++category) {
                Number value = this.values[series][category];
                double sum = this.getAbsoluteValueSumOfCategory(category);
                sum = sum < Double.MIN_VALUE ? 1.0D : sum;
                if (value != null) {
                    double scaled;
                    if (this.info.percentMode == 2) {
                        scaled = value.doubleValue() / sum;
                    } else {
                        scaled = value.doubleValue();
                    }

                    this.minValue = this.minValue < scaled ? this.minValue : scaled;
                    this.maxValue = this.maxValue > scaled ? this.maxValue : scaled;
                }
            }
        }

    }

    @Override
    public double getMin() {
        return this.minValue;
    }

    @Override
    public double getMax() {
        return this.maxValue;
    }

    public Number getValue(int series, int category) {
        return this.values[series][category];
    }

    public Number[][] getValues() {
        return this.values;
    }

    public Number[][] getOriginValues() {
        return this.originValues;
    }

    public Number getOriginValue(int series, int category) {
        // Reads the untransformed value straight from the series list and returns null when there
        // are no series at all.
        return this.getSeriesSize() > 0 ? ((Chart1DDataSeries)this.seriesList.get(series)).getValue(category) : null;
    }

    /**
     * In percentMode 2 a percent filter is built, forced to linear scale and installed on the
     * primary axis when axis info is 0, otherwise on the secondary axis. The filter is then
     * initialised and its log flag read. The series are copied into the matrix, the rows are
     * cloned into originValues, and one of the transformation branches below runs. It returns null
     * and leaves originValues unchanged when there are no series.
     */
    public Number[][] formatValues() {
        boolean logScale = false;
        if (this.info.percentMode == 2) {
            this.filter = ChartRenderTools.constructPercentFilter(this.filter, false);
            this.filter.setLogScale(false);
            if (this.info.getAxisInfo() == 0) {
                this.model.setPrimFilter(this.filter);
            } else {
                this.model.setSecFilter(this.filter);
            }
        }

        if (this.filter != null) {
            this.filter.init();
            logScale = this.filter.isLogScale();
        }

        // logMode 2 turns on rewrapping of negatives, and any non-zero percentMode turns on
        // stacking.
        boolean convertNegatives = this.info.logMode == 2;
        boolean percent = this.info.percentMode != 0;
        int categorySize = this.getCategorySize();
        int seriesSize = this.getSeriesSize();
        Number[][] result = null;
        if (seriesSize > 0) {
            result = new Number[seriesSize][categorySize];

            for(int seriesIndex = 0; seriesIndex < seriesSize; ++seriesIndex) {
                Chart1DDataSeries series = (Chart1DDataSeries)this.seriesList.get(seriesIndex);

                for(int category = 0; category < categorySize; ++category) {
                    result[seriesIndex][category] = series.getValue(category);
                }
            }

            // Copy every row so the transformations below leave the origin values untouched.
            this.originValues = new Number[seriesSize][];
            for(int seriesIndex = 0; seriesIndex < seriesSize; ++seriesIndex) {
                this.originValues[seriesIndex] = result[seriesIndex].clone();
            }

            if (logScale) {
                // Branch order is log scale, then negative conversion, then stacking; each branch
                // mutates the matrix in place.
                if (convertNegatives) {
                    if (percent) {
                        // Non-positive cells are marked and nulled before stacking, then nulled
                        // again after log10, because stacking fills nulls with the running total.
                        // For example, a column of 2, -1, 3 becomes log 2, null, log 5.
                        boolean[][] marked = new boolean[seriesSize][categorySize];
                        this.markNonPositive(result, marked);
                        this.accumulateStacked(result);
                        this.applyLog10(result);
                        this.clearMarked(result, marked);
                        // After log10, values that were below 1 are negative and get rewrapped as
                        // Double.
                        this.normalizeNegatives(result);
                    } else {
                        // Without stacking, cells of zero or below are simply dropped because
                        // log10 is undefined there.
                        this.nullifyNonPositive(result);
                        this.applyLog10(result);
                        this.normalizeNegatives(result);
                    }
                } else if (percent) {
                    boolean[][] marked = new boolean[seriesSize][categorySize];
                    this.markNonPositive(result, marked);
                    this.accumulateStacked(result);
                    this.applyLog10(result);
                    this.clearMarked(result, marked);
                } else {
                    this.nullifyNonPositive(result);
                    this.applyLog10(result);
                }
            } else if (convertNegatives) {
                // Without log scale the negatives are rewrapped first and only then stacked, if
                // stacking is on.
                this.normalizeNegatives(result);
                if (percent) {
                    this.accumulateStacked(result);
                }
            } else if (percent) {
                // Positive and negative values are stacked separately.
                Number[][] positives = new Number[seriesSize][categorySize];
                Number[][] negatives = new Number[seriesSize][categorySize];
                boolean[][] negativeMarks = new boolean[seriesSize][categorySize];
                // Each sign is stacked on its own. For example, a column of 3, -2, 4, -1 gives
                // positives 3, 3, 7, 7 and negatives null, -2, -2, -3. Clearing the marked rows
                // from positives and filling them from negatives gives 3, -2, 7, -3.
                this.splitPositiveNegative(result, positives, negatives, negativeMarks);
                this.accumulateStacked(positives);
                this.accumulateStacked(negatives);
                this.clearMarked(positives, negativeMarks);
                result = this.restoreNulls(positives, negatives, negativeMarks);
            }
        }

        return result;
    }

    /**
     * Fills, in place, the target cells that are null and marked with the matching source cell,
     * then returns the same target array. The column count is taken from the first row, so at
     * least one row is required.
     */
    private Number[][] restoreNulls(Number[][] target, Number[][] source, boolean[][] marks) {
        int rows = marks.length;
        int columns = marks[0].length;

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (target[row][column] == null && marks[row][column]) {
                    target[row][column] = source[row][column];
                }
            }
        }

        return target;
    }

    /**
     * Null cells stay null in both outputs, and zero counts as positive.
     */
    private void splitPositiveNegative(Number[][] numbers, Number[][] positives, Number[][] negatives, boolean[][] negativeMarks) {
        int rows = numbers.length;
        int columns = numbers[0].length;

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (numbers[row][column] != null) {
                    if (numbers[row][column].doubleValue() < 0.0D) {
                        negatives[row][column] = numbers[row][column];
                        negativeMarks[row][column] = true;
                    } else {
                        positives[row][column] = numbers[row][column];
                    }
                }
            }
        }

    }

    /**
     * Sets zero and negative cells to null in place, so the later log10 never sees them.
     */
    private void nullifyNonPositive(Number[][] numbers) {
        int rows = numbers.length;
        int columns = numbers[0].length;

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (numbers[row][column] != null && numbers[row][column].doubleValue() <= 0.0D) {
                    numbers[row][column] = null;
                }
            }
        }

    }

    /**
     * Nulls zero and negative cells like nullifyNonPositive and also records them in marks, so
     * clearMarked can undo the fill-in that stacking performs.
     */
    private void markNonPositive(Number[][] numbers, boolean[][] marks) {
        int rows = numbers.length;
        int columns = numbers[0].length;

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (numbers[row][column] != null && numbers[row][column].doubleValue() <= 0.0D) {
                    numbers[row][column] = null;
                    marks[row][column] = true;
                }
            }
        }

    }

    /**
     * Nulls every marked cell whatever its current value.
     */
    private void clearMarked(Number[][] numbers, boolean[][] marks) {
        int rows = numbers.length;
        int columns = numbers[0].length;

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (marks[row][column]) {
                    numbers[row][column] = null;
                }
            }
        }

    }

    /**
     * Keeps each negative value but replaces its Number with a Double; positive and null cells
     * keep their original objects.
     */
    private void normalizeNegatives(Number[][] numbers) {
        int rows = numbers.length;
        int columns = numbers[0].length;

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (numbers[row][column] != null && numbers[row][column].doubleValue() < 0.0D) {
                    numbers[row][column] = new Double(numbers[row][column].doubleValue());
                }
            }
        }

    }

    /**
     * Builds running totals down each column. A null cell after a non-null one takes the running
     * total, so a stack has no gaps, while leading nulls stay null until the first non-null cell.
     * For example, a column of null, 2, null, 3 becomes null, 2, 2, 5, and each summed cell
     * becomes a Double.
     */
    private void accumulateStacked(Number[][] numbers) {
        int rows = numbers.length;
        int columns = numbers[0].length;

        for(int column = 0; column < columns; ++column) {
            Number running = numbers[0][column];

            for(int row = 1; row < rows; ++row) {
                if (running != null) {
                    if (numbers[row][column] != null) {
                        numbers[row][column] = new Double(numbers[row][column].doubleValue() + running.doubleValue());
                        running = numbers[row][column];
                    } else {
                        numbers[row][column] = running;
                    }
                } else if (numbers[row][column] != null) {
                    running = numbers[row][column];
                }
            }
        }

    }

    /**
     * Replaces each non-null cell with its log10 from ChartMath, wrapped as a Double.
     */
    private void applyLog10(Number[][] numbers) {
        int rows = numbers.length;
        int columns = numbers[0].length;

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (numbers[row][column] != null) {
                    numbers[row][column] = new Double(ChartMath.log10(numbers[row][column]).doubleValue());
                }
            }
        }

    }

    /**
     * Adds the raw values of this category across every entry in seriesList, all groups included,
     * and skips nulls.
     */
    public double getSumOfCategory(int category) {
        double sum = 0.0D;

        for(int series = 0; series < this.seriesList.size(); ++series) {
            Number value = ((Chart1DDataSeries)this.seriesList.get(series)).getValue(category);
            if (value != null) {
                sum += value.doubleValue();
            }
        }

        return sum;
    }

    /**
     * Same as getSumOfCategory but adds magnitudes, so for example 3 and -5 give 8; this is the
     * denominator the percent calculations use.
     */
    public double getAbsoluteValueSumOfCategory(int category) {
        double sum = 0.0D;

        for(int series = 0; series < this.seriesList.size(); ++series) {
            Number value = ((Chart1DDataSeries)this.seriesList.get(series)).getValue(category);
            if (value != null) {
                sum += Math.abs(value.doubleValue());
            }
        }

        return sum;
    }

    /**
     * Adds the magnitudes of every non-null raw cell over all series and categories.
     */
    public double getAbsoluteValueSum() {
        double sum = 0.0D;

        for(int series = 0; series < this.seriesList.size(); ++series) {
            for(int category = 0; category < this.getCategorySize(); ++category) {
                Number value = ((Chart1DDataSeries)this.seriesList.get(series)).getValue(category);
                if (value != null) {
                    sum += Math.abs(value.doubleValue());
                }
            }
        }

        return sum;
    }

    public double getSumOfSeries(int series) {
        return ((Chart1DDataSeries)this.seriesList.get(series)).getSum();
    }

    public double getAbsoluteValueSumOfSeries(int series) {
        return ((Chart1DDataSeries)this.seriesList.get(series)).getAbsoluteValueSum();
    }

    /**
     * Picks labels in three tiers. A single-group bar layout that is not turned, with one data
     * group, uses category names. In the stacked case (one group with primType 2, 3, 5 or 6, more
     * than one data group, or primType 0/1 with Ycnt above 1), the labels are valuesNames, or
     * nothing when they are null. Otherwise the switch picks names by primType.
     */
    @Override
    public List getLegendSeriesLabels() {
        ArrayList labels = new ArrayList();
        int primType = ChartTypeInfo.getPrimType(this.info.getChartType());
        boolean stacked = this.model.isOneGroup();
        if (this.model.isOneGroupForBar() && !this.model.isTurnedXZ() && this.model.getData().size() == 1) {
            for(int i = 0; i < this.getCategorySize(); ++i) {
                labels.add(this.model.getCategoryName(i));
            }
        } else {
            int subType;
            int effect;
            int i;
            if (stacked && (primType == 2 || primType == 3 || primType == 5 || primType == 6 || this.model.getData().size() > 1 || (primType == 0 || primType == 1) && this.model.getYcnt() > 1)) {
                if (this.valuesNames != null) {
                    subType = ChartTypeInfo.getSubType(this.info.getChartType());
                    effect = ChartTypeInfo.getEffect(this.info.getChartType());
                    // Only plain primType 0 charts (subtype 0, effect 0) drop series whose values
                    // are all null or zero and record their indices.
                    if (primType == 0 && subType == 0 && effect == 0) {
                        if (this.displayLabelIndex != null) {
                            // Clears earlier indices so displayLabelIndex only reflects this call.
                            this.displayLabelIndex = null;
                        }

                        for(i = 0; i < this.valuesNames.length; ++i) {
                            // The name index i is passed to filterNullValue as the series index.
                            if (!this.filterNullValue(i)) {
                                labels.add(this.valuesNames[i]);
                            } else {
                                if (this.displayLabelIndex == null) {
                                    this.displayLabelIndex = new Vector();
                                }

                                this.displayLabelIndex.add(new Integer(i));
                            }
                        }
                    } else {
                        for(i = 0; i < this.valuesNames.length; ++i) {
                            labels.add(this.valuesNames[i]);
                        }
                    }
                }
            } else {
                switch(primType) {
                    case 0:
                        subType = ChartTypeInfo.getSubType(this.info.getChartType());
                        effect = ChartTypeInfo.getEffect(this.info.getChartType());
                        if (subType == 0 && effect == 0) {
                            if (this.displayLabelIndex != null) {
                                this.displayLabelIndex = null;
                            }

                            for(i = 0; i < this.seriesList.size(); ++i) {
                                if (!this.filterNullValue(i)) {
                                    // seriesList repeats the series once per group, so the name
                                    // index wraps. For example, with 3 series names, entry 4 gets
                                    // name 1.
                                    labels.add(this.model.getSeriesName(i % this.model.getSeriesCount()));
                                } else {
                                    if (this.displayLabelIndex == null) {
                                        this.displayLabelIndex = new Vector();
                                    }

                                    this.displayLabelIndex.add(new Integer(i));
                                }
                            }
                        } else {
                            for(i = 0; i < this.seriesList.size(); ++i) {
                                labels.add(this.model.getSeriesName(i % this.model.getSeriesCount()));
                            }
                        }
                        break;
                    // primTypes 4 and 11 label by category, and primType 7 gets no labels at all.
                    case 4:
                    case 11:
                        for(i = 0; i < this.getCategorySize(); ++i) {
                            labels.add(this.model.getCategoryName(i));
                        }
                        break;
                    case 7:
                        break;
                    default:
                        for(i = 0; i < this.seriesList.size(); ++i) {
                            labels.add(this.model.getSeriesName(i % this.model.getSeriesCount()));
                        }
                }
            }
        }

        return labels;
    }

    @Override
    public List getFilterLegendSeriesLabels() {
        ArrayList labels = new ArrayList();
        int primType = ChartTypeInfo.getPrimType(this.info.getChartType());
        boolean stacked = this.model.isOneGroup();
        if (this.model.isOneGroupForBar() && !this.model.isTurnedXZ() && this.model.getData().size() == 1) {
            for(int i = 0; i < this.getCategorySize(); ++i) {
                labels.add(this.model.getFilteredCategoryName(i));
            }
        } else if (stacked && (primType == 2 || primType == 3 || primType == 5 || primType == 6 || this.model.getData().size() > 1 || (primType == 0 || primType == 1) && this.model.getYcnt() > 1)) {
            if (this.valuesNames != null) {
                int subType = ChartTypeInfo.getSubType(this.info.getChartType());
                int effect = ChartTypeInfo.getEffect(this.info.getChartType());
                if (primType == 0 && subType == 0 && effect == 0) {
                    if (this.displayLabelIndex != null) {
                        this.displayLabelIndex = null;
                    }

                    for(int i = 0; i < this.valuesNames.length; ++i) {
                        if (!this.filterNullValue(i)) {
                            labels.add(this.valuesNames[i]);
                        } else {
                            if (this.displayLabelIndex == null) {
                                this.displayLabelIndex = new Vector();
                            }

                            this.displayLabelIndex.add(new Integer(i));
                        }
                    }
                } else {
                    for(int i = 0; i < this.valuesNames.length; ++i) {
                        labels.add(this.valuesNames[i]);
                    }
                }
            }
        } else {
            int i;
            switch(primType) {
                case 0:
                    int subType = ChartTypeInfo.getSubType(this.info.getChartType());
                    int effect = ChartTypeInfo.getEffect(this.info.getChartType());
                    if (subType == 0 && effect == 0) {
                        if (this.displayLabelIndex != null) {
                            this.displayLabelIndex = null;
                        }

                        for(i = 0; i < this.seriesList.size(); ++i) {
                            if (!this.filterNullValue(i)) {
                                labels.add(this.model.getFilteredSeriesName(i % this.model.getSeriesCount()));
                            } else {
                                if (this.displayLabelIndex == null) {
                                    this.displayLabelIndex = new Vector();
                                }

                                this.displayLabelIndex.add(new Integer(i));
                            }
                        }
                    } else {
                        for(i = 0; i < this.seriesList.size(); ++i) {
                            labels.add(this.model.getFilteredSeriesName(i % this.model.getSeriesCount()));
                        }
                    }
                    break;
                case 4:
                case 11:
                    for(i = 0; i < this.getCategorySize(); ++i) {
                        labels.add(this.model.getFilteredCategoryName(i));
                    }
                    break;
                case 7:
                    break;
                default:
                    for(i = 0; i < this.seriesList.size(); ++i) {
                        labels.add(this.model.getFilteredSeriesName(i % this.model.getSeriesCount()));
                    }
            }
        }

        return labels;
    }

    // True when filtering is on and the series has only null or zero origin values.
    private boolean filterNullValue(int series) {
        // Starts false, so filtering off, or zero categories, reports the series as non-empty.
        boolean empty = false;
        if (this.filterNullValue) {
            int categorySize = this.getCategorySize();

            for(int category = 0; category < categorySize; ++category) {
                Number originValue = this.getOriginValue(series, category);
                // Floats are compared with 0, so only an exact zero counts as empty; the first
                // other value returns false at once.
                if (originValue == null || originValue.floatValue() == 0.0F) {
                    empty = true;
                    continue;
                }

                return false;
            }

            return empty;
        } else {
            return empty;
        }
    }

    /**
     * Divides each transformed cell by the raw absolute sum of its own series. For example, a
     * series of 1, 3 gives 0.25 and 0.75. Null cells stay 0, and a series summing to zero yields
     * Infinity or NaN rather than an exception.
     */
    public double[][] getPercentOfGroup() {
        int seriesCount = this.seriesList.size();
        int categoryCount = this.model.getCategoryCount();
        double[][] percents = new double[seriesCount][categoryCount];

        for(int series = 0; series < seriesCount; ++series) {
            double sum = this.getAbsoluteValueSumOfSeries(series);

            for(int category = 0; category < categoryCount; ++category) {
                if (this.getValue(series, category) != null) {
                    percents[series][category] = this.getValue(series, category).doubleValue() / sum;
                }
            }
        }

        return percents;
    }

    public String getFormatedHintValue(int series, int category) {
        // Formats the raw series value, not the transformed one, so hints show the data as
        // entered.
        Number value = ((Chart1DDataSeries)this.seriesList.get(series)).getValue(category);
        return this.model.getFormatedHintValue(value);
    }

    /**
     * True where the raw series value is null, independent of any nulling done by formatValues.
     */
    public boolean[][] isNullValue() {
        int seriesSize = this.getSeriesSize();
        int categorySize = this.getCategorySize();
        boolean[][] nulls = new boolean[seriesSize][categorySize];

        for(int seriesIndex = 0; seriesIndex < seriesSize; ++seriesIndex) {
            Chart1DDataSeries series = (Chart1DDataSeries)this.seriesList.get(seriesIndex);

            for(int category = 0; category < categorySize; ++category) {
                if (series.getValue(category) == null) {
                    nulls[seriesIndex][category] = true;
                } else {
                    nulls[seriesIndex][category] = false;
                }
            }
        }

        return nulls;
    }

    /**
     * Averages raw values per category over all series, where nulls add 0 but still count in the
     * divisor. For example, 2, null, 4 averages to 2.
     */
    public double[] getMeanValue() {
        int seriesSize = this.getSeriesSize();
        int categorySize = this.getCategorySize();
        double[] means = new double[categorySize];
        boolean logScale = false;
        // The log flag comes from the filter's state as last set, so formatValues should run first
        // for the means to match the drawn scale.
        if (this.filter != null) {
            logScale = this.filter.isLogScale();
        }

        for(int category = 0; category < categorySize; ++category) {
            double sum = 0.0D;

            for(int seriesIndex = 0; seriesIndex < seriesSize; ++seriesIndex) {
                Chart1DDataSeries series = (Chart1DDataSeries)this.seriesList.get(seriesIndex);
                if (series.getValue(category) != null) {
                    sum += series.getValue(category).doubleValue();
                }
            }

            if (seriesSize > 0) {
                means[category] = sum / seriesSize;
            }

            if (logScale) {
                // When there are no series the mean stays 0, and it is still passed to log10 under
                // log scale.
                means[category] = ChartMath.log10(means[category]);
            }
        }

        return means;
    }

    /**
     * Copies names[start] up to but excluding names[end]. For example, start 2 and end 5 keeps 3
     * names. Null names leave the previous array in place, and an end beyond the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setValuesName(String[] names, int start, int end) throws ArrayIndexOutOfBoundsException {
        if (names != null) {
            int count = end - start;
            this.valuesNames = new String[count];

            for(int i = 0; i < count; ++i) {
                this.valuesNames[i] = names[i + start];
            }
        }

    }

    /**
     * Splits the series into equal blocks, one per name. For example, 6 series and 2 names give 3
     * per block, so series 4 maps to name 1. With more names than series the block size is 0 and
     * the division throws ArithmeticException.
     */
    public String getValuesName(int series) {
        if (this.valuesNames.length == 1) {
            return this.valuesNames[0];
        } else {
            int seriesPerName = this.getSeriesSize() / this.valuesNames.length;
            return this.valuesNames[series / seriesPerName];
        }
    }

    /**
     * Uses the same tiers as getLegendSeriesLabels but never filters and never touches
     * displayLabelIndex. Here only primType 4 labels by category; primType 11 falls through to
     * series names.
     */
    public List getLegendSeriesAllLabels() {
        ArrayList labels = new ArrayList();
        int primType = ChartTypeInfo.getPrimType(this.info.getChartType());
        boolean stacked = this.model.isOneGroup();
        if (this.model.isOneGroupForBar() && !this.model.isTurnedXZ() && this.model.getData().size() == 1) {
            for(int i = 0; i < this.getCategorySize(); ++i) {
                labels.add(this.model.getCategoryName(i));
            }
        } else {
            int i;
            if (stacked && (primType == 2 || primType == 3 || primType == 5 || primType == 6 || this.model.getData().size() > 1 || (primType == 0 || primType == 1) && this.model.getYcnt() > 1)) {
                if (this.valuesNames != null) {
                    for(i = 0; i < this.valuesNames.length; ++i) {
                        labels.add(this.valuesNames[i]);
                    }
                }
            } else {
                switch(primType) {
                    case 4:
                        for(i = 0; i < this.getCategorySize(); ++i) {
                            labels.add(this.model.getCategoryName(i));
                        }
                        break;
                    case 7:
                        break;
                    default:
                        for(i = 0; i < this.seriesList.size(); ++i) {
                            labels.add(this.model.getSeriesName(i % this.model.getSeriesCount()));
                        }
                }
            }
        }

        return labels;
    }

    /**
     * Returns the indices skipped by the most recent filtered legend pass, or null if none were
     * skipped or no pass has run.
     */
    public Vector getDispleyLabelIndex() {
        return this.displayLabelIndex;
    }
}
