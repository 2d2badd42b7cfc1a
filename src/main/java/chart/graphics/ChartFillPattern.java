package chart.graphics;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Fill of a shape. A pattern fills through the Paint it makes for the shape's bounds; the base
 * pattern makes none and so fills nothing.
 */
public class ChartFillPattern implements Cloneable {

	/** Fills the shape with this pattern; the paint of g is put back afterwards. */
	public void fill(Graphics2D g, Shape shape) {
		Paint paint = getPaint(g, shape.getBounds2D());
		if (paint == null) return;
		Paint old = g.getPaint();
		g.setPaint(paint);
		g.fill(shape);
		g.setPaint(old);
	}

	/** Gets the Paint that fills the given bounds, or null when this pattern cannot make one. */
	public Paint getPaint(Graphics2D g, Rectangle2D bounds) {
		return null;
	}

	/** Creates a copy of this pattern. */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
