package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.properties.ChartNumericAxisProperties;

import java.awt.geom.GeneralPath;

/**
 * The area graph the 2D layer creates for every area type. It takes the values of the data set,
 * which the data set stacks for the stacked and percent types; for the percent type (percent mode
 * 2) it divides them by the absolute sum of their category, as the data set does for its range.
 * In locate() it builds one filled polygon per series from the value axis base line up to its
 * values, one slice of it per column for the hit tests, the depth faces and the droplines.
 */
public class Graph2DAreaP extends Graph2DArea
{
    private float[][] areaPoints;
    private float[][] tAreaPoints;

    Graph2DAreaP(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer, int offsetN)
    {
        super(dataset, paper, layer, offsetN);
    }

    public void init()
    {
        super.init();
        areaPoints = new float[row * getColumnCount()][2];
        tAreaPoints = new float[row * getColumnCount()][2];
    }

    /**
     * Points are built in value space (x = unitX * column, half a unit further when labels are not
     * on tick marks; y = unitY * value) and mapped by the layer; a missing value counts as 0. The
     * value labels sit on the same points. The base line is the value 0 held inside the axis
     * range. With depth the front face moves by the start offset of this graph and its back by the
     * full depth, up and to the right.
     */
    public void locate()
    {
        super.locate();
        int cols = getColumnCount();
        ChartNumericAxis axis = (ChartNumericAxis) layer.axisY;
        float base = (float) Math.min(Math.max(0, axis.getMin()), axis.getMax()) * unitY;
        int start = paper.isScrollChart() ? paper.chartData.showScrollLabelStart() : 0;
        for (int j = 0; j < cols; j++)
        {
            double sum = divisor(j + start);
            point[j][0] = unitX * j + (labelOnTickmark ? 0 : unitX / 2);
            point[j][1] = base;
            for (int i = 0; i < row; i++)
            {
                areaPoints[i * cols + j][0] = point[j][0];
                areaPoints[i * cols + j][1] = (float) (unitY * value[i][j] / sum);
            }
        }
        layer.locatePoints(point, tpoint);
        layer.locatePoints(areaPoints, tAreaPoints);

        boolean depth = layer.isDepth();
        if (depth)
        {
            shift(tpoint, startOffsetW, -startOffsetH);
            shift(tAreaPoints, startOffsetW, -startOffsetH);
        }
        float backW = depthW - startOffsetW;
        float backH = depthH - startOffsetH;

        for (int i = 0; i < row; i++)
        {
            GeneralPath series = (GeneralPath) seriesShapes[i];
            series.moveTo(tpoint[0][0], tpoint[0][1]);
            for (int j = 0; j < cols; j++)
            {
                float[] p = tAreaPoints[i * cols + j];
                series.lineTo(p[0], p[1]);
                droplinePoints[i][j] = p[1];
                buildItem((GeneralPath) itemShapes[i][j], i, j, cols);
            }
            series.lineTo(tpoint[cols - 1][0], tpoint[cols - 1][1]);
            series.closePath();

            if (depth)
            {
                GeneralPath top = (GeneralPath) seriesTopFaceShapes[i];
                for (int j = 0; j < cols; j++)
                {
                    float[] p = tAreaPoints[i * cols + j];
                    tDPoint[i * cols + j][0] = p[0] + backW;
                    tDPoint[i * cols + j][1] = p[1] - backH;
                    if (j > 0)
                    {
                        quad(top, tAreaPoints[i * cols + j - 1], p, tDPoint[i * cols + j],
                             tDPoint[i * cols + j - 1]);
                    }
                }
                float[] last = tAreaPoints[i * cols + cols - 1];
                float[] lastBase = tpoint[cols - 1];
                quad((GeneralPath) seriesRightFaceShapes[i], last, tDPoint[i * cols + cols - 1],
                     new float[] {lastBase[0] + backW, lastBase[1] - backH}, lastBase);
            }
        }

        for (int k = 0; k < tHint.length; k++)
        {
            tHint[k][0] = tAreaPoints[k][0];
            tHint[k][1] = tAreaPoints[k][1];
        }
        for (int j = 0; j < cols; j++)
        {
            bottomDroplinePoints[j][0] = tpoint[j][0];
            bottomDroplinePoints[j][1] = tpoint[j][1];
        }
        if (useDropline)
        {
            construtDroplines();
        }
    }

    /**
     * What the values of a category are divided by, as the value axis range is made: with a
     * percent axis by the absolute sum of the category (of all categories for a one-group model of
     * one series), for the percent type by the absolute sum of the category, else by 1. A zero sum
     * gives 1.
     */
    private double divisor(int category)
    {
        Chart1DDataSet data = (Chart1DDataSet) dataset;
        boolean percentAxis =
                ((ChartNumericAxisProperties) layer.axisY.getProperties()).getIsShowPercent();
        double sum = 1;
        if (percentAxis && dataset.getChartDataSetModel().isOneGroup() && row == 1)
        {
            sum = 0;
            for (int j = 0; j < col; j++)
            {
                sum += data.getAbsoluteValueSumOfCategory(j);
            }
        }
        else if (percentAxis || dataset.getChartDataSetInfo().percentMode == 2)
        {
            sum = data.getAbsoluteValueSumOfCategory(category);
        }
        return sum < Double.MIN_VALUE ? 1 : sum;
    }

    /**
     * The slice of series i around column j: from half way to the previous column to half way to
     * the next one, down to the base line.
     */
    private void buildItem(GeneralPath item, int i, int j, int cols)
    {
        float[] p = tAreaPoints[i * cols + j];
        float[] left = j > 0 ? tAreaPoints[i * cols + j - 1] : p;
        float[] right = j < cols - 1 ? tAreaPoints[i * cols + j + 1] : p;
        float leftX = (left[0] + p[0]) / 2;
        float rightX = (right[0] + p[0]) / 2;
        item.moveTo(leftX, (left[1] + p[1]) / 2);
        item.lineTo(p[0], p[1]);
        item.lineTo(rightX, (right[1] + p[1]) / 2);
        item.lineTo(rightX, tpoint[j][1]);
        item.lineTo(leftX, tpoint[j][1]);
        item.closePath();
    }

    private static void quad(GeneralPath path, float[] a, float[] b, float[] c, float[] d)
    {
        path.moveTo(a[0], a[1]);
        path.lineTo(b[0], b[1]);
        path.lineTo(c[0], c[1]);
        path.lineTo(d[0], d[1]);
        path.closePath();
    }

    private static void shift(float[][] points, float dx, float dy)
    {
        for (int k = 0; k < points.length; k++)
        {
            points[k][0] += dx;
            points[k][1] += dy;
        }
    }
}
