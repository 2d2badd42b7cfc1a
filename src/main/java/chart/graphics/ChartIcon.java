package chart.graphics;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Legend icon: a mark of the icon style filled with the series colour and outlined with the pen,
 * or, for a line series, a line drawn with the line pen (optionally with the mark on it).
 */
public class ChartIcon implements Cloneable {

	/** Icon styles (mark shapes); any other value draws a rectangle. */
	public static final int CIRCLE = 1;
	public static final int TRIANGLE = 2;
	public static final int DIAMOND = 3;

	private ChartFillPattern color;
	private ChartPenStyle pen = new ChartPenStyle();
	private boolean lineIcon;
	private boolean nodeMark;
	private ChartPenStyle lineStylePen;
	private ChartFillPattern lineColor;
	private int iconStyle;
	private float iconWidth = 10;
	private float iconHeight = 10;

	/**
	 * Paints the icon with its top-left corner at x, y. A line icon draws its line across the
	 * middle, in the line colour when that is a colour pattern, and the mark on top of it only as
	 * a node mark (half the icon size). Other icons draw the full-size mark.
	 */
	public void paint(Graphics2D g, float x, float y) {
		float w = iconWidth;
		float h = iconHeight;
		if (lineIcon) {
			ChartPenStyle linePen = lineStylePen != null ? lineStylePen : pen;
			if (linePen != null) {
				linePen = (ChartPenStyle) linePen.clone();
				if (lineColor instanceof ChartColorPattern) {
					linePen.setPenColor((ChartColorPattern) lineColor);
				}
				linePen.draw(g, new Line2D.Float(x, y + h / 2, x + w, y + h / 2));
			}
			if (!nodeMark) return;
			x += w / 4;
			y += h / 4;
			w /= 2;
			h /= 2;
		}
		Shape mark = createMark(x, y, w, h);
		if (color != null) color.fill(g, mark);
		if (pen != null) pen.draw(g, mark);
	}

	/** Creates the mark of the icon style in the given box. */
	private Shape createMark(float x, float y, float w, float h) {
		GeneralPath p = new GeneralPath();
		switch (iconStyle) {
			case CIRCLE:
				return new Ellipse2D.Float(x, y, w, h);
			case TRIANGLE:
				p.moveTo(x + w / 2, y);
				p.lineTo(x + w, y + h);
				p.lineTo(x, y + h);
				p.closePath();
				return p;
			case DIAMOND:
				p.moveTo(x + w / 2, y);
				p.lineTo(x + w, y + h / 2);
				p.lineTo(x + w / 2, y + h);
				p.lineTo(x, y + h / 2);
				p.closePath();
				return p;
			default:
				return new Rectangle2D.Float(x, y, w, h);
		}
	}

	public ChartFillPattern getColor() {
		return color;
	}

	/** Sets the fill of the mark; null leaves the mark unfilled. */
	public void setColor(ChartFillPattern color) {
		this.color = color;
	}

	public ChartPenStyle getPen() {
		return pen;
	}

	public void setPen(ChartPenStyle pen) {
		this.pen = pen;
	}

	public boolean getIsLineIcon() {
		return lineIcon;
	}

	public void setIsLineIcon(boolean lineIcon) {
		this.lineIcon = lineIcon;
	}

	public boolean getIsNodeMark() {
		return nodeMark;
	}

	public void setIsNodeMark(boolean nodeMark) {
		this.nodeMark = nodeMark;
	}

	public ChartPenStyle getLineStylePen() {
		return lineStylePen;
	}

	public void setLineStylePen(ChartPenStyle pen) {
		this.lineStylePen = pen;
	}

	public void setLineColor(ChartFillPattern lineColor) {
		this.lineColor = lineColor;
	}

	public int getIconStyle() {
		return iconStyle;
	}

	public void setIconStyle(int iconStyle) {
		this.iconStyle = iconStyle;
	}

	public float getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(float iconWidth) {
		this.iconWidth = iconWidth;
	}

	public float getIconHeight() {
		return iconHeight;
	}

	public void setIconHeight(float iconHeight) {
		this.iconHeight = iconHeight;
	}

	/** Creates a copy with its own fill, pens and line colour. */
	public Object clone() {
		try {
			ChartIcon icon = (ChartIcon) super.clone();
			if (color != null) icon.color = (ChartFillPattern) color.clone();
			if (pen != null) icon.pen = (ChartPenStyle) pen.clone();
			if (lineStylePen != null) icon.lineStylePen = (ChartPenStyle) lineStylePen.clone();
			if (lineColor != null) icon.lineColor = (ChartFillPattern) lineColor.clone();
			return icon;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
