package chart.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * Solid colour fill. The colour carries its alpha, so a pattern may be partly transparent.
 */
public class ChartColorPattern extends ChartFillPattern {

	private Color color;

	/** Creates a black pattern. */
	public ChartColorPattern() {
		this(Color.black);
	}

	public ChartColorPattern(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/** Sets the alpha of the colour: 0 is fully transparent, 255 opaque. */
	public void setAlpha(int alpha) {
		color = transparent(color, alpha);
	}

	public Paint getPaint(Graphics2D g, Rectangle2D bounds) {
		return color;
	}

	/**
	 * Gets the colour with the given alpha (clamped to 0..255): 0 gives a fully transparent colour,
	 * 255 an opaque one.
	 */
	public static Color transparent(Color color, int transparence) {
		int alpha = Math.max(0, Math.min(255, transparence));
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}
}
