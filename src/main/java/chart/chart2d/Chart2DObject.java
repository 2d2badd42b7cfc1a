package chart.chart2d;

import chart.ChartObject;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartGraphProperties;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.List;

/**
 * One 2D graph of a data set inside a layer of a 2D paper: it builds its shapes in locate(),
 * paints them in paper coordinates and answers hit tests with hints and drill-down indices.
 */
public abstract class Chart2DObject implements ChartObject
{
    protected ChartDataSet dataset;
    protected Chart2DPaper paper;
    protected Chart2DLayer layer;
    protected ChartGraphProperties objectProperties;
    /** One pattern per series, taken from the platform's legend palette. */
    protected ChartFillPattern[] seriesPattern;
    /** Value label type of the graph properties; 0 = no value labels. */
    protected int valueLabelPosition;
    /** {series, category} of the last hit of search(), else null. */
    protected int[] drilldown;

    Chart2DObject(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer)
    {
        this.dataset = dataset;
        this.paper = paper;
        this.layer = layer;
        objectProperties = paper.getProperties().getGraphProperties();
        valueLabelPosition = objectProperties.getValueLabelType();
    }

    /**
     * Takes the series patterns from the legend palette. The palette index of series 0 follows the
     * legend labels of the data sets before this one, as the legend numbers its entries.
     */
    public void init()
    {
        int offset = 0;
        List sets = dataset.getChartDataSetModel().getChartDataSets();
        for (int k = 0; k < sets.size() && sets.get(k) != dataset; k++)
        {
            offset += ((ChartDataSet) sets.get(k)).getLegendSeriesLabels().size();
        }
        seriesPattern = new ChartFillPattern[dataset.getSeriesSize()];
        for (int i = 0; i < seriesPattern.length; i++)
        {
            seriesPattern[i] = paper.chartData.getFillPatternForLegend(offset + i);
        }
    }

    /**
     * Visible column count: the platform's scroll label count in a scroll chart, else every
     * category.
     */
    public int getScrollLabelCount()
    {
        if (paper.isScrollChart())
        {
            return paper.chartData.showScrollLabelCount();
        }
        return dataset.getCategorySize();
    }

    public abstract void locate();

    public abstract void paint(Graphics2D g);

    abstract Shape[][] getItemShapes();

    abstract float[][] getStaticHintLocation();

    public abstract Shape getShapeBySeries(int series);

    public abstract Shape getShapeByItem(int series, int category);

    public abstract String[] search(int x, int y);

    public abstract int searchSeries(int x, int y);
}
