package chart.chart2d;

import chart.axis.ChartAxis;
import chart.axis.ChartNumericAxis;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * One value-axis layer of a 2D paper: the graph objects of its data sets, the pixel units of the
 * category and value axes, and the mapping of value-space points to paper pixels.
 */
public class Chart2DLayer
{
    protected Chart2DPaper paper;
    protected ChartAxis axisY;
    protected Chart2DObject[] objects;
    protected float unitX;
    protected float unitY;

    public Chart2DLayer(Chart2DPaper paper, List dataSets, ChartAxis axisY)
    {
        this.paper = paper;
        this.axisY = axisY;
        List list = new ArrayList();
        for (int i = 0; i < dataSets.size(); i++)
        {
            Chart2DObject object = createObject((ChartDataSet) dataSets.get(i), list.size() + 1);
            if (object != null)
            {
                list.add(object);
            }
        }
        objects = (Chart2DObject[]) list.toArray(new Chart2DObject[list.size()]);
    }

    /**
     * Graph of a data set by primary type: area (3), pie (4), radar (5); other types have no 2D
     * graph here. offsetN is the 1-based place of the graph in the layer (its depth slot).
     */
    protected Chart2DObject createObject(ChartDataSet dataSet, int offsetN)
    {
        switch (ChartTypeInfo.getPrimType(dataSet.getChartDataSetInfo().getChartType()))
        {
            case 3:
                return new Graph2DAreaP(dataSet, paper, this, offsetN);
            case 4:
                return new Graph2DPie(dataSet, paper, this);
            case 5:
                return new Graph2DRadar(dataSet, paper, this);
            default:
                return null;
        }
    }

    /**
     * Sizes the units on the paper's graph area, then initialises and places every graph. Example:
     * width 300 with 4 categories gives unitX 75, or 100 with points on the tick marks; height 200
     * over the range 0..50 gives unitY 4.
     */
    public void locate()
    {
        Rectangle area = paper.graphArea;
        int count = paper.getShownCategoryCount();
        unitX = area.width / (float) Math.max(1, paper.isLabelOnTickmark() ? count - 1 : count);
        double range = ((ChartNumericAxis) axisY).getMax() - ((ChartNumericAxis) axisY).getMin();
        unitY = range > 0 ? (float) (area.height / range) : 0;
        for (int i = 0; i < objects.length; i++)
        {
            objects[i].init();
            objects[i].locate();
        }
    }

    public void paint(Graphics2D g)
    {
        for (int i = 0; i < objects.length; i++)
        {
            objects[i].paint(g);
        }
    }

    public ChartAxis getAxisX()
    {
        return paper.categoryAxis;
    }

    /** Number of graphs sharing the depth, at least 1. */
    public int getChartCount()
    {
        return Math.max(1, objects.length);
    }

    /** Pixels per category. */
    public float getUnitX()
    {
        return unitX;
    }

    /** Pixels per value unit. */
    public float getUnitY()
    {
        return unitY;
    }

    public boolean useDepth()
    {
        return paper.useDepth();
    }

    public boolean isDepth()
    {
        return paper.useDepth();
    }

    /** 2D hints name the category and the series with the value. */
    public boolean isShowCategoryAndSeries()
    {
        return true;
    }

    /**
     * Maps value-space points {x = unitX * column (+ unitX / 2), y = unitY * value} to paper
     * pixels: x from the graph area's left edge, y up from the row of the axis minimum (pixel
     * rows grow downward).
     */
    public void locatePoints(float[][] points, float[][] transformedPoints)
    {
        Rectangle area = paper.graphArea;
        float base = area.y + area.height + (float) ((ChartNumericAxis) axisY).getMin() * unitY;
        for (int i = 0; i < points.length; i++)
        {
            transformedPoints[i][0] = area.x + points[i][0];
            transformedPoints[i][1] = base - points[i][1];
        }
    }
}
