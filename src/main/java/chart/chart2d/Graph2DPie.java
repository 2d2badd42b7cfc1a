package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartShading;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Pie of the first series of a data set, one slice per category, drawn as a flat disc inside the
 * graph area. Angle X of the paper properties turns it (degrees, clockwise); angle Y tilts it: 0
 * shows it from straight above as a circle, larger angles flatten it to an ellipse and show more
 * of its rim. Slice 0 starts at twelve o'clock and the slices follow clockwise.
 */
public class Graph2DPie extends Chart2DObject
{
    /** Thickness of the disc as a share of its radius. */
    private static final double THICKNESS = 0.2;
    /** Share of the graph area the pie may fill. */
    private static final double FILL = 0.9;

    private int count;
    private double[] values;
    private double total;
    private String[][] hints;
    private GeneralPath[] tops;
    private GeneralPath[] rims;
    private Shape[][] items;
    private float[][] labelPoints;

    public Graph2DPie(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer)
    {
        super(dataset, paper, layer);
    }

    /**
     * Reads the slice sizes (a missing or negative value gives an empty slice) and hints, and
     * colours category j with legend colour j, as the legend of a pie lists the categories.
     */
    public void init()
    {
        super.init();
        Chart1DDataSet data = (Chart1DDataSet) dataset;
        count = data.getCategorySize();
        seriesPattern = new ChartFillPattern[count];
        values = new double[count];
        hints = new String[count][];
        tops = new GeneralPath[count];
        rims = new GeneralPath[count];
        items = new Shape[1][count];
        labelPoints = new float[count][2];
        total = 0;
        for (int j = 0; j < count; j++)
        {
            seriesPattern[j] = paper.chartData.getFillPatternForLegend(j);
            Number n = data.getOriginValue(0, j);
            values[j] = n == null ? 0 : Math.max(0, n.doubleValue());
            total += values[j];
            if (layer.isShowCategoryAndSeries())
            {
                hints[j] = new ChartHintLabel(this, dataset, paper, 3)
                        .hintLabelShowCategoryAndSeriesFor2d(0, j);
            }
            else
            {
                hints[j] = new String[] {dataset.getFormatedHintValue(n)};
            }
        }
    }

    /**
     * Builds each slice's top face and the part of its rim that faces the viewer (angles 180 to
     * 360 of the ellipse), from the current angles of the paper properties.
     */
    public void locate()
    {
        Rectangle area = paper.graphArea;
        double tilt = Math.toRadians(90 - paper.getProperties().getAngleY());
        double sin = Math.sin(tilt);
        double cos = Math.cos(tilt);
        double r = FILL * Math.min(area.width / 2.0, area.height / (2 * sin + THICKNESS * cos));
        double ry = r * sin;
        double h = r * THICKNESS * cos;
        double cx = area.getCenterX();
        double cy = area.getCenterY() - h / 2;
        Rectangle2D top = new Rectangle2D.Double(cx - r, cy - ry, 2 * r, 2 * ry);
        Rectangle2D bottom = new Rectangle2D.Double(cx - r, cy - ry + h, 2 * r, 2 * ry);

        double start = 90 - paper.getProperties().getAngleX();
        for (int j = 0; j < count; j++)
        {
            double extent = total == 0 ? 0 : 360 * values[j] / total;
            start -= extent;
            tops[j] = new GeneralPath(new Arc2D.Double(top, start, extent, Arc2D.PIE));
            rims[j] = new GeneralPath();
            double from = ((start % 360) + 360) % 360;
            for (double front = 180; front < 720; front += 360)
            {
                double s = Math.max(from, front);
                double e = Math.min(from + extent, front + 180);
                if (e > s)
                {
                    rims[j].append(new Arc2D.Double(top, s, e - s, Arc2D.OPEN), false);
                    rims[j].append(new Arc2D.Double(bottom, e, s - e, Arc2D.OPEN), true);
                    rims[j].closePath();
                }
            }
            GeneralPath item = new GeneralPath(tops[j]);
            item.append(rims[j], false);
            items[0][j] = item;

            double mid = Math.toRadians(start + extent / 2);
            labelPoints[j][0] = (float) (cx + 0.6 * r * Math.cos(mid));
            labelPoints[j][1] = (float) (cy - 0.6 * ry * Math.sin(mid));
        }
    }

    /**
     * Rims first, darker, then the top faces; the rims lie below the top face, so no slice covers
     * another.
     */
    public void paint(Graphics2D g)
    {
        for (int j = 0; j < count; j++)
        {
            ChartShading.HighLightPattern(seriesPattern[j], -20).fill(g, rims[j]);
            if (objectProperties.isContour())
            {
                objectProperties.getContourPen().draw(g, rims[j]);
            }
        }
        for (int j = 0; j < count; j++)
        {
            seriesPattern[j].fill(g, tops[j]);
            if (objectProperties.isContour())
            {
                objectProperties.getContourPen().draw(g, tops[j]);
            }
        }
        if (valueLabelPosition != 0)
        {
            new Graph2DStaticHint(paper.model, g, dataset, paper, layer, labelPoints, 0, 1,
                    valueLabelPosition, new double[] {total}).paint();
        }
    }

    /** One row (series 0) of slice shapes: top face and visible rim. */
    Shape[][] getItemShapes()
    {
        return items;
    }

    /** Value label anchors, one per slice, on the top face at its middle angle. */
    float[][] getStaticHintLocation()
    {
        return labelPoints;
    }

    /**
     * The legend of a pie lists categories, so its entry index is a slice index.
     */
    public Shape getShapeBySeries(int series)
    {
        return items[0][series];
    }

    public Shape getShapeByItem(int series, int category)
    {
        return items[series][category];
    }

    /**
     * @return the hint of the slice under the point, with drilldown = {0, category}; else null
     */
    public String[] search(int x, int y)
    {
        drilldown = null;
        int j = searchSeries(x, y);
        if (j < 0)
        {
            return null;
        }
        drilldown = new int[] {0, j};
        return hints[j];
    }

    /**
     * @return the slice (legend entry) under the point, or -1
     */
    public int searchSeries(int x, int y)
    {
        for (int j = 0; j < count; j++)
        {
            if (items[0][j].contains(x, y))
            {
                return j;
            }
        }
        return -1;
    }
}
