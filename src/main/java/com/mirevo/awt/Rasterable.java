package com.mirevo.awt;

/**
 * A Graphics that fills polygons given in double coordinates, without rounding them to ints.
 */
public interface Rasterable
{
    public abstract void fillPolygon(double[] xpoints, double[] ypoints, int npoints);
}
