package com.mirevo.awt;

/**
 * A rectangle with double coordinates, used for the bounds of ExPolygon.
 */
public class Rect2D
{
    public double x;

    public double y;

    public double width;

    public double height;

    public Rect2D(double x, double y, double width, double height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect2D dup()
    {
        return new Rect2D(x, y, width, height);
    }

    /**
     * The common region. When the rectangles do not overlap, its width or height is zero or
     * negative.
     */
    public Rect2D intersection(Rect2D other)
    {
        double x1 = Math.max(x, other.x);
        double y1 = Math.max(y, other.y);
        double x2 = Math.min(x + width, other.x + other.width);
        double y2 = Math.min(y + height, other.y + other.height);
        return new Rect2D(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * The smallest rectangle holding both.
     */
    public Rect2D union(Rect2D other)
    {
        double x1 = Math.min(x, other.x);
        double y1 = Math.min(y, other.y);
        double x2 = Math.max(x + width, other.x + other.width);
        double y2 = Math.max(y + height, other.y + other.height);
        return new Rect2D(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Equal position and size (ExPolygon.verify compares cached and fresh bounds).
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Rect2D))
            return false;
        Rect2D r = (Rect2D) obj;
        return x == r.x && y == r.y && width == r.width && height == r.height;
    }

    public int hashCode()
    {
        long bits = Double.doubleToLongBits(x) + 31 * Double.doubleToLongBits(y)
                + 37 * Double.doubleToLongBits(width) + 43 * Double.doubleToLongBits(height);
        return (int) (bits ^ (bits >>> 32));
    }

    public String toString()
    {
        return x + "_" + y + "_" + width + "_" + height;
    }
}
