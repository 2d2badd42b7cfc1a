package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartTextStyle;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

/**
 * Paints the value labels of series [startSeries, endSeries) of a graph, each centred just above
 * its point. points are indexed series * columns + column. The label type (valueLabelPosition)
 * selects the text: 1 the formatted value, 2 its share of the sum, 3 both.
 */
public class Graph2DStaticHint
{
    public static final int PERCENT = 2;
    public static final int VALUE_AND_PERCENT = 3;
    private static final int GAP = 3;

    private ChartDataSetModel model;
    private Graphics2D g;
    private Chart1DDataSet dataset;
    private Chart2DPaper paper;
    private Chart2DLayer layer;
    private float[][] points;
    private int startSeries;
    private int endSeries;
    private int valueLabelPosition;
    private double[] sums;
    /** Visible column count of a scroll chart, else -1 (every category). */
    private int columnNumber = -1;

    /**
     * @param sums absolute sums the percent is taken of: one per series, or one per category for
     *             a radar of a model with several groups (as Graph2DRadar builds them)
     */
    public Graph2DStaticHint(ChartDataSetModel model, Graphics2D g, ChartDataSet dataset,
                             Chart2DPaper paper, Chart2DLayer layer, float[][] points,
                             int startSeries, int endSeries, int valueLabelPosition,
                             double[] sums)
    {
        this.model = model;
        this.g = g;
        this.dataset = (Chart1DDataSet) dataset;
        this.paper = paper;
        this.layer = layer;
        this.points = points;
        this.startSeries = startSeries;
        this.endSeries = endSeries;
        this.valueLabelPosition = valueLabelPosition;
        this.sums = sums;
    }

    /**
     * Limits the labels to the visible columns of a scroll chart; column 0 is then the platform's
     * first shown category.
     */
    public void setColumnNumber(int columnNumber)
    {
        this.columnNumber = columnNumber;
    }

    /**
     * Items without a value get no label.
     */
    public void paint()
    {
        int columns = columnNumber < 0 ? dataset.getCategorySize() : columnNumber;
        int start = columnNumber < 0 ? 0 : paper.chartData.showScrollLabelStart();
        boolean perCategory = layer instanceof Chart2DRadarLayer && !model.isOneGroup();
        ChartTextStyle style = paper.getProperties().getHintTextStyle();
        DecimalFormat percentFormat = new DecimalFormat("0.#%");

        for (int i = startSeries; i < endSeries; i++)
        {
            for (int j = 0; j < columns; j++)
            {
                Number value = dataset.getOriginValue(i, j + start);
                if (dataset.getValue(i, j + start) == null || value == null)
                {
                    continue;
                }
                String text = dataset.getFormatedHintValue(value);
                if (valueLabelPosition == PERCENT || valueLabelPosition == VALUE_AND_PERCENT)
                {
                    double sum = sums[perCategory ? j + start : i];
                    String percent = percentFormat.format(Math.abs(value.doubleValue()) / sum);
                    text = valueLabelPosition == PERCENT ? percent : text + " (" + percent + ")";
                }
                Rectangle2D dim = style.getDimension(g, text);
                float[] p = points[i * columns + j];
                style.drawText(g, text, (float) (p[0] - dim.getWidth() / 2), p[1] - GAP);
            }
        }
    }
}
