package com.mirevo.awt;

import java.awt.Graphics;

/**
 * A Graphics that wraps another one; drawing code that needs the real implementation (for
 * example to find out whether it is Rasterable) unwraps it with getImpl().
 */
public abstract class JGraphics extends Graphics
{
    /**
     * The wrapped Graphics.
     */
    public abstract Graphics getImpl();
}
