package chart.chart2d;

import chart.axis.ChartAxis;
import chart.axis.ChartNumericAxis;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.List;

/**
 * Radar layer: its graphs place their points themselves around the paper centre; the layer
 * paints the web under them (a ring per value tick, a spoke per category, the category labels at
 * the spoke ends and the value labels above the rings along the first spoke).
 */
public class Chart2DRadarLayer extends Chart2DLayer
{
    public Chart2DRadarLayer(Chart2DPaper paper, List dataSets, ChartAxis axisY)
    {
        super(paper, dataSets, axisY);
    }

    /** Radius for a paper side of size pixels: 40% of it, leaving room for the labels. */
    public float getRadarAxisLength(int size)
    {
        return size * 0.4f;
    }

    /** Radar points are paper pixels already. */
    public void locatePoints(float[][] points, float[][] transformedPoints)
    {
        for (int i = 0; i < points.length; i++)
        {
            transformedPoints[i][0] = points[i][0];
            transformedPoints[i][1] = points[i][1];
        }
    }

    /**
     * The web, then the graphs. A radar graph swaps its series patterns for transparent ones while
     * it fills, so each paint starts from freshly placed graphs and a repaint (for a hover hint)
     * looks the same as the first.
     */
    public void paint(Graphics2D g)
    {
        paintWeb(g);
        for (int i = 0; i < objects.length; i++)
        {
            objects[i].init();
            objects[i].locate();
            objects[i].paint(g);
        }
    }

    /**
     * Category j's spoke points at angle 2 * PI * j / n + PI / 2 from the centre, as the radar
     * graph places its points; a value v lies at radius * (v - min) / (max - min).
     */
    private void paintWeb(Graphics2D g)
    {
        Rectangle bounds = paper.getBounds();
        float cx = bounds.width / 2f;
        float cy = bounds.height / 2f;
        float radius = getRadarAxisLength(Math.min(bounds.width, bounds.height));
        String[] names = paper.categoryAxis.getLabels();
        int n = names.length;
        double step = Math.PI * 2 / n;
        ChartNumericAxis axis = (ChartNumericAxis) axisY;
        double[] ticks = axis.getTickValues();
        String[] values = axis.getLabels();
        double range = axis.getMax() - axis.getMin();

        g.setColor(Chart2DPaper.GRID_COLOR);
        for (int i = 0; i < ticks.length && range > 0; i++)
        {
            float r = (float) (radius * (ticks[i] - axis.getMin()) / range);
            GeneralPath ring = new GeneralPath();
            for (int j = 0; j < n; j++)
            {
                float px = cx + r * (float) Math.cos(step * j + Math.PI / 2);
                float py = cy + r * (float) Math.sin(step * j + Math.PI / 2);
                if (j == 0)
                {
                    ring.moveTo(px, py);
                }
                else
                {
                    ring.lineTo(px, py);
                }
            }
            ring.closePath();
            g.draw(ring);
        }

        Shape[] nameShapes = Chart2DPaper.emptyShapes(n);
        for (int j = 0; j < n; j++)
        {
            float cos = (float) Math.cos(step * j + Math.PI / 2);
            float sin = (float) Math.sin(step * j + Math.PI / 2);
            g.setColor(Chart2DPaper.GRID_COLOR);
            g.draw(new Line2D.Float(cx, cy, cx + radius * cos, cy + radius * sin));
            // The label lies beyond the spoke end, on the side the spoke points to.
            nameShapes[j] = Chart2DPaper.drawLabel(g,
                    paper.categoryAxis.getProperties().getLabelTextStyle(), names[j],
                    cx + (radius + Chart2DPaper.LABEL_GAP) * cos,
                    cy + (radius + Chart2DPaper.LABEL_GAP) * sin, (1 - cos) / 2, (1 - sin) / 2);
        }
        paper.categoryAxis.setAxisShapes(nameShapes);

        Shape[] valueShapes = Chart2DPaper.emptyShapes(values.length);
        for (int i = 0; i < ticks.length && i < values.length && range > 0; i++)
        {
            float r = (float) (radius * (ticks[i] - axis.getMin()) / range);
            valueShapes[i] = Chart2DPaper.drawLabel(g, axis.getProperties().getLabelTextStyle(),
                    values[i], cx + Chart2DPaper.LABEL_GAP, cy + r, 0f, 1f);
        }
        axis.setAxisShapes(valueShapes);
    }
}
