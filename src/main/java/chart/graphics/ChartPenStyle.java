package chart.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Stroke of a shape: colour pattern, width, dash pattern and transparency.
 */
public class ChartPenStyle implements Cloneable {

	public static final int DASH = 1;
	public static final int DOT = 2;
	public static final int DASH_DOT = 3;
	public static final int DASH_DOT_DOT = 4;

	private ChartColorPattern penColor;
	private float penWidth;
	private int dashPattern;
	private int transparency = 255;

	/** Creates a solid black pen of width 1. */
	public ChartPenStyle() {
		this(new ChartColorPattern(Color.black), 1);
	}

	public ChartPenStyle(ChartColorPattern penColor, float penWidth) {
		this.penColor = penColor;
		this.penWidth = penWidth;
	}

	/**
	 * Draws the outline of the shape; the stroke and paint of g are put back afterwards. A pen of
	 * width 0 or less draws nothing.
	 */
	public void draw(Graphics2D g, Shape shape) {
		if (penWidth <= 0) return;
		Stroke oldStroke = g.getStroke();
		Paint oldPaint = g.getPaint();
		g.setStroke(getStroke());
		g.setColor(getDrawColor());
		g.draw(shape);
		g.setStroke(oldStroke);
		g.setPaint(oldPaint);
	}

	/**
	 * Gets the stroke of this pen. Dash and gap lengths grow with the width: a dash is 4, a dot 1
	 * and a gap 2 pen widths long.
	 */
	public BasicStroke getStroke() {
		float w = penWidth;
		float[] dash;
		switch (dashPattern) {
			case DASH: dash = new float[] {4 * w, 2 * w}; break;
			case DOT: dash = new float[] {w, 2 * w}; break;
			case DASH_DOT: dash = new float[] {4 * w, 2 * w, w, 2 * w}; break;
			case DASH_DOT_DOT: dash = new float[] {4 * w, 2 * w, w, 2 * w, w, 2 * w}; break;
			default: dash = null;
		}
		return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
	}

	/** Gets the colour lines are drawn in: the pen colour with its alpha scaled by the transparency. */
	public Color getDrawColor() {
		Color c = penColor.getColor();
		return ChartColorPattern.transparent(c, c.getAlpha() * transparency / 255);
	}

	public float getPenWidth() {
		return penWidth;
	}

	public void setPenWidth(float penWidth) {
		this.penWidth = penWidth;
	}

	public ChartColorPattern getPenColor() {
		return penColor;
	}

	public void setPenColor(ChartColorPattern penColor) {
		this.penColor = penColor;
	}

	/** Sets the dash pattern: 0 solid, DASH, DOT, DASH_DOT or DASH_DOT_DOT (others draw solid). */
	public void setDashPattern(int dashPattern) {
		this.dashPattern = dashPattern;
	}

	/** Sets the transparency as an alpha: 255 (the default) opaque, 0 invisible. */
	public void setTransparency(int transparency) {
		this.transparency = Math.max(0, Math.min(255, transparency));
	}

	/** Creates a copy with its own colour pattern. */
	public Object clone() {
		try {
			ChartPenStyle pen = (ChartPenStyle) super.clone();
			pen.penColor = (ChartColorPattern) penColor.clone();
			return pen;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
