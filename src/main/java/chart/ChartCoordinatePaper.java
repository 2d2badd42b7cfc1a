package chart;

import chart.axis.ChartNumericAxis;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

/**
 * Base of the plotting papers (2D and 3D): properties, hint text, drill-down and the axis
 * accessors. The base bodies answer for a paper that has no such axis or object; the papers
 * override what they hold.
 */
public abstract class ChartCoordinatePaper extends ChartComponent
{
    public ChartCoordinatePaperProperties properties;

    /** Hint text of the last hover, set by the panel from getHintValue. */
    public String[] hintText;

    /** Series picked by the last selection search, -1 = none. */
    protected int selectedSeriesIndex = -1;

    public ChartCoordinatePaper()
    {
    }

    public ChartCoordinatePaperProperties getProperties()
    {
        return properties;
    }

    /**
     * The paper bounds less the four margins of the properties, in the paper's own coordinates.
     * Example: a 400x300 paper with margins left 20, top 15, right 20, bottom 15 gives
     * (20,15,360,270).
     */
    public Rectangle getCoreArea()
    {
        int left = (int) properties.getLeftMargin();
        int top = (int) properties.getTopMargin();
        int right = (int) properties.getRightMargin();
        int bottom = (int) properties.getBottomMargin();
        Rectangle bounds = getBounds();
        return new Rectangle(left, top, Math.max(0, bounds.width - left - right),
                             Math.max(0, bounds.height - top - bottom));
    }

    /**
     * Legend label ranges {start, count} of the line series; null when the paper draws no 2D
     * line series.
     */
    public Vector getLineChartSizeInfo()
    {
        return null;
    }

    public abstract void init();

    public abstract void locate();

    public abstract String[] getHintValue(int x, int y);

    public abstract ChartObject getChartObject(int x, int y);

    public abstract Shape[][] getItemShapes(int seriesIndex);

    public abstract int[] getDrilldown();

    public abstract String[] getDrilldownGroup();

    /** Label of the X dimension hit by the last hint search; null when the paper has none. */
    public String getXDim()
    {
        return null;
    }

    /** Label of the Z dimension hit by the last hint search; null when the paper has none. */
    public String getZDim()
    {
        return null;
    }

    public void searchSelectedSeriesIndex(int x, int y)
    {
        selectedSeriesIndex = -1;
    }

    /** The selectable objects of the paper: at least the paper itself. */
    public Vector getChartObjects()
    {
        Vector objects = new Vector();
        objects.add(this);
        return objects;
    }

    public Rectangle getGraphArea()
    {
        return getCoreArea();
    }

    public Shape[] getAxisY2Shapes()
    {
        return null;
    }

    public Shape[] getAxisYShapes()
    {
        return null;
    }

    public String[] getY2Labels()
    {
        return null;
    }

    public String[] getYLabels()
    {
        return null;
    }

    public ChartNumericAxis getAxisY1()
    {
        return null;
    }

    /** A paper without an X dimension axis keeps no dimension values. */
    public void setXDimValue(Vector dimValue)
    {
    }

    /** A paper without a Z dimension axis keeps no dimension values. */
    public void setZDimValue(Vector dimValue)
    {
    }

    public String[] getXLabels()
    {
        return null;
    }

    public String[] getZLabels()
    {
        return null;
    }

    public Shape[] getAxisXShapes()
    {
        return null;
    }

    /** Every label is shown when the paper has no X axis to thin out. */
    public int getAxisXLabelStep()
    {
        return 1;
    }

    public Shape[] getAxisZShapes()
    {
        return null;
    }
}
