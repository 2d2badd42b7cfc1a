package chart.chart2d;

import chart.axis.ChartAxis;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Scroll bar laid over the scroll strip: a window (the thumb) between a start and an end handle
 * over the labels of an axis. The handles are kept as proportions 0..1 of the bar length, along
 * the width, or along the height for bench charts.
 */
public class Chart2DScrollbar
{
    /** Half the width of a handle in pixels. */
    static final int HANDLE = 4;
    static final Color WINDOW_COLOR = new Color(64, 112, 192, 60);
    static final Color ACTIVE_COLOR = new Color(64, 112, 192, 120);
    static final Color EDGE_COLOR = new Color(64, 112, 192, 180);
    static final Color HANDLE_COLOR = new Color(96, 96, 96);
    static final Color ACTIVE_HANDLE_COLOR = new Color(32, 32, 32);

    private ChartAxis axis;
    private Rectangle bounds = new Rectangle();
    private boolean bench;
    private float startP;
    private float endP = 1;
    private Rectangle startHandle = new Rectangle();
    private Rectangle endHandle = new Rectangle();
    private Rectangle thumb = new Rectangle();
    /** Part picked by the last press: 0 start, 1 end, 2 thumb, -1 none. */
    private int pressed = -1;
    /** Mouse location of the last applied drag; null until the pressed part is dragged. */
    private Point mouseLoc;

    /**
     * @param owner not used; callers pass null
     * @param paper the scroll strip; not used
     * @param axis the axis whose labels the bar scrolls over
     */
    public Chart2DScrollbar(Object owner, Chart2DPaper paper, ChartAxis axis)
    {
        this.axis = axis;
    }

    /** The window starts over the whole bar. */
    public void init()
    {
        startP = 0;
        endP = 1;
    }

    /** Puts the handles and the thumb on the bar from the proportions. */
    public void locate()
    {
        float length = getLength();
        int s = Math.round(startP * length);
        int e = Math.round(endP * length);
        if (bench)
        {
            startHandle.setBounds(bounds.x, bounds.y + s - HANDLE, bounds.width, 2 * HANDLE);
            endHandle.setBounds(bounds.x, bounds.y + e - HANDLE, bounds.width, 2 * HANDLE);
            thumb.setBounds(bounds.x, bounds.y + s, bounds.width, e - s);
        }
        else
        {
            startHandle.setBounds(bounds.x + s - HANDLE, bounds.y, 2 * HANDLE, bounds.height);
            endHandle.setBounds(bounds.x + e - HANDLE, bounds.y, 2 * HANDLE, bounds.height);
            thumb.setBounds(bounds.x + s, bounds.y, e - s, bounds.height);
        }
    }

    /** A translucent window between two handles; the part being dragged is darker. */
    public void paint(Graphics2D g)
    {
        boolean dragging = mouseLoc != null;
        g.setColor(dragging && pressed == 2 ? ACTIVE_COLOR : WINDOW_COLOR);
        g.fill(thumb);
        g.setColor(EDGE_COLOR);
        g.drawRect(thumb.x, thumb.y, Math.max(0, thumb.width - 1), Math.max(0, thumb.height - 1));
        g.setColor(dragging && pressed == 0 ? ACTIVE_HANDLE_COLOR : HANDLE_COLOR);
        g.fill(handleMark(startHandle));
        g.setColor(dragging && pressed == 1 ? ACTIVE_HANDLE_COLOR : HANDLE_COLOR);
        g.fill(handleMark(endHandle));
    }

    /** The drawn grip: the middle half of the handle across the bar. */
    private Rectangle handleMark(Rectangle handle)
    {
        if (bench)
        {
            return new Rectangle(handle.x + handle.width / 4, handle.y, handle.width / 2, handle.height);
        }
        return new Rectangle(handle.x, handle.y + handle.height / 4, handle.width, handle.height / 2);
    }

    public void setBounds(Rectangle bounds)
    {
        this.bounds = new Rectangle(bounds);
    }

    /**
     * Sets the window to the first count labels of the axis. Example: 3 of 12 labels give the
     * proportions 0 and 0.25.
     */
    public void setScrollLabelCount(int count)
    {
        int labels = axis.getLabels().length;
        startP = 0;
        endP = labels > 0 ? Math.min(count, labels) / (float) labels : 1;
        locate();
    }

    public void setIsBench(boolean bench)
    {
        this.bench = bench;
    }

    /**
     * Part of the bar at (x, y) (coordinates of the strip): 0 start handle, 1 end handle, 2
     * thumb, -1 nothing. A press starts a new drag.
     */
    public int getPosition(int x, int y)
    {
        pressed = -1;
        if (bounds.contains(x, y))
        {
            if (startHandle.contains(x, y))
            {
                pressed = 0;
            }
            else if (endHandle.contains(x, y))
            {
                pressed = 1;
            }
            else if (thumb.contains(x, y))
            {
                pressed = 2;
            }
        }
        mouseLoc = null;
        return pressed;
    }

    /**
     * Moves the start and end handles by the given pixels. Equal moves shift the thumb and stop at
     * the bar ends; handle moves are clamped to the bar and keep at least one label between the
     * handles.
     */
    public void setMoveLength(int moveStart, int moveLength)
    {
        float length = getLength();
        if (length <= 0)
        {
            return;
        }
        float s = startP * length;
        float e = endP * length;
        if (moveStart == moveLength)
        {
            float d = Math.max(-s, Math.min(moveStart, length - e));
            s += d;
            e += d;
        }
        else
        {
            s = Math.max(0, Math.min(s + moveStart, e - getMinWidth()));
            e = Math.min(length, Math.max(e + moveLength, s + getMinWidth()));
        }
        startP = s / length;
        endP = e / length;
        locate();
    }

    /** Start and end of the window as proportions 0..1 of the bar. */
    public float[] getStartAndEndP()
    {
        return new float[] {startP, endP};
    }

    /**
     * True when moving the start by startMove and the end by endMove pixels would leave the bar or
     * bring the handles closer than one label.
     */
    public boolean isOutBounds(int startMove, int endMove)
    {
        float length = getLength();
        float s = startP * length + startMove;
        float e = endP * length + endMove;
        return s < -0.01f || e > length + 0.01f || e - s < getMinWidth() - 0.01f;
    }

    /** Records the location of an applied drag: the pressed part is drawn as active. */
    public void setMouseLoc(int x, int y)
    {
        mouseLoc = new Point(x, y);
    }

    private float getLength()
    {
        return bench ? bounds.height : bounds.width;
    }

    /** Pixels of one label on the bar. */
    private float getMinWidth()
    {
        return getLength() / Math.max(1, axis.getLabels().length);
    }
}
