package chart.util;

import chart.chart2d.Chart2DObject;
import chart.chart2d.Chart2DPaper;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;

/**
 * Builds the hint lines of one item of a 2D graph: category name, series name and formatted
 * value, each through the model's filters.
 */
public class ChartHintLabel
{
    private ChartDataSet dataset;
    private int slots;

    /**
     * @param object the graph asking (its data set is the one passed)
     * @param slots length of the returned arrays; the first three hold category, series, value
     */
    public ChartHintLabel(Chart2DObject object, ChartDataSet dataset, Chart2DPaper paper,
                          int slots)
    {
        this.dataset = dataset;
        this.slots = slots;
    }

    /**
     * The series line is the value name for a one-group model (its series are the value fields)
     * and the filtered series name otherwise; the value is the raw value of the item.
     * @param series flattened series index of the data set
     * @param category category index of the model
     * @return {category, series, value}
     */
    public String[] hintLabelShowCategoryAndSeriesFor2d(int series, int category)
    {
        ChartDataSetModel model = dataset.getChartDataSetModel();
        String[] hint = new String[slots];
        hint[0] = model.getFormatedHintCategoryValue(model.getCategoryName(category), category);
        if (model.isOneGroup() && model.getValuesName() != null)
        {
            hint[1] = ((Chart1DDataSet) dataset).getValuesName(series);
        }
        else
        {
            int s = series % model.getSeriesCount();
            hint[1] = model.getFormatedHintSeriesValue(model.getSeriesName(s), s);
        }
        hint[2] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(series,
                category));
        return hint;
    }
}
