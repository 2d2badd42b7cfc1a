package chart.data;

import java.util.Arrays;
import java.util.List;

/**
 * A data set of the model: the groups of data one chart type shows, laid out
 * [group][series][category], with the type's ChartDataSetInfo and the filter that formats its
 * values. Subclasses read the groups into series (seriesList) and work out the value range and
 * the legend labels.
 */
public abstract class ChartDataSet {
    protected ChartDataSetModel model;
    protected ChartDataSetInfo info;
    /** The raw groups, nested [group][series][category]. */
    protected List dataList;
    /** The series read from dataList by initDataSeries. */
    protected List seriesList;
    protected ChartDataFilter filter;
    /** Position of this data set in the model's list of data sets. */
    protected int dataSetIndex;

    public ChartDataSet(ChartDataSetModel model, ChartDataSetInfo info) {
        this.model = model;
        this.info = info;
    }

    /**
     * Reads dataList into seriesList.
     */
    public abstract void initDataSeries();

    public abstract void calculateMinMax();

    public abstract double getMin();

    public abstract double getMax();

    public abstract List getLegendSeriesLabels();

    /**
     * The legend labels passed through the model's series or category filter.
     */
    public abstract List getFilterLegendSeriesLabels();

    /**
     * Number of series read, over all groups; 0 before initDataSeries.
     */
    public int getSeriesSize() {
        return this.seriesList == null ? 0 : this.seriesList.size();
    }

    /**
     * Number of categories in the model's data window.
     */
    public int getCategorySize() {
        return this.model.getCategoryCount();
    }

    public ChartDataSetInfo getChartDataSetInfo() {
        return this.info;
    }

    public ChartDataSetModel getChartDataSetModel() {
        return this.model;
    }

    /**
     * Hint text of a raw value: through this data set's filter when the model has no hint filter
     * and the filter shows plain values (no log scale, no percent mode); otherwise as the model
     * formats hints. Null gives null.
     */
    public String getFormatedHintValue(Number value) {
        if (value != null && this.model.getHintFilter() == null && this.filter != null
                && !this.filter.isLogScale() && this.info.percentMode != 2) {
            return this.filter.filter(value);
        }
        return this.model.getFormatedHintValue(value);
    }

    public ChartDataFilter getDataFilter() {
        return this.filter;
    }

    public void setDataFilter(ChartDataFilter filter) {
        this.filter = filter;
    }

    public void setDataSetIndex(int index) {
        this.dataSetIndex = index;
    }

    /**
     * True when every value of dataList is a whole number (missing values do not count), so an
     * axis may step by whole numbers.
     */
    public boolean isIntegerData() {
        return this.isWhole(this.dataList);
    }

    private boolean isWhole(Object cell) {
        if (cell instanceof List || cell instanceof Object[]) {
            List cells = cell instanceof List ? (List)cell : Arrays.asList((Object[])cell);
            for(int i = 0; i < cells.size(); ++i) {
                if (!this.isWhole(cells.get(i))) {
                    return false;
                }
            }
            return true;
        }
        Number value = this.model.getValueMap().getValue(cell);
        return value == null || value.doubleValue() == Math.rint(value.doubleValue());
    }
}
