package chart.chart2d;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Node marker of a line or radar series: a small shape centred on a point, filled with the fill
 * pattern and outlined with the border pen. The styles are numbered as the legend icon styles
 * (ChartIcon), so a node drawn with its series' icon style matches the legend.
 */
public class Graph2DLineNode
{
    public static final int SQUARE = 0;
    public static final int CIRCLE = 1;
    public static final int TRIANGLE = 2;
    public static final int DIAMOND = 3;

    private ChartPenStyle borderPen = new ChartPenStyle();
    private ChartFillPattern fillPattern;

    public Graph2DLineNode()
    {
    }

    public ChartPenStyle getBorderPen()
    {
        return borderPen;
    }

    public void setFillPattern(ChartFillPattern fillPattern)
    {
        this.fillPattern = fillPattern;
    }

    /**
     * Draws the node of the given style centred on (x, y) inside a width x height box; other
     * styles draw no node.
     */
    public void drawNode(Graphics2D g, int x, int y, int style, int width, int height)
    {
        float w = width / 2f;
        float h = height / 2f;
        Shape shape;
        GeneralPath path = new GeneralPath();
        switch (style)
        {
            case SQUARE:
                shape = new Rectangle2D.Float(x - w, y - h, 2 * w, 2 * h);
                break;
            case CIRCLE:
                shape = new Ellipse2D.Float(x - w, y - h, 2 * w, 2 * h);
                break;
            case TRIANGLE:
                path.moveTo(x, y - h);
                path.lineTo(x + w, y + h);
                path.lineTo(x - w, y + h);
                path.closePath();
                shape = path;
                break;
            case DIAMOND:
                path.moveTo(x, y - h);
                path.lineTo(x + w, y);
                path.lineTo(x, y + h);
                path.lineTo(x - w, y);
                path.closePath();
                shape = path;
                break;
            default:
                return;
        }
        if (fillPattern != null)
        {
            fillPattern.fill(g, shape);
        }
        borderPen.draw(g, shape);
    }
}
