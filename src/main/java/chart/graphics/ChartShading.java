package chart.graphics;

import java.awt.Color;

/**
 * Derives lighter or darker patterns, e.g. for the faces of 3D shapes.
 */
public class ChartShading {

	/**
	 * Gets a copy of the pattern shifted by delta on each colour component (clamped to 0..255):
	 * lighter for a positive delta, darker for a negative one. The alpha is kept. A pattern that
	 * is not a colour pattern is copied unchanged.
	 */
	public static ChartFillPattern HighLightPattern(ChartFillPattern pattern, int delta) {
		if (!(pattern instanceof ChartColorPattern)) {
			return (ChartFillPattern) pattern.clone();
		}
		Color c = ((ChartColorPattern) pattern).getColor();
		return new ChartColorPattern(new Color(shift(c.getRed(), delta), shift(c.getGreen(), delta),
				shift(c.getBlue(), delta), c.getAlpha()));
	}

	private static int shift(int component, int delta) {
		return Math.max(0, Math.min(255, component + delta));
	}
}
