package chart;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * One line of a hint: its text painted with its text style on a filled box.
 */
public class ChartLabelBase {

	private static final ChartColorPattern BOX_FILL = new ChartColorPattern(new Color(255, 255, 225));

	private String labelText;
	private ChartTextStyle textStyle = new ChartTextStyle();

	public ChartLabelBase(String text) {
		this.labelText = text;
	}

	/**
	 * Paints the hint line with its top-left corner at x, y: a filled box of the text's height, a
	 * little wider than the text, with the text in it. The lines above and below touch it, so it
	 * has no outline that would cover their glyphs.
	 */
	public void paint(Graphics2D g, float x, float y) {
		Rectangle2D d = textStyle.getDimension(g, labelText);
		BOX_FILL.fill(g, new Rectangle2D.Float(x - 2, y, (float) d.getWidth() + 4, (float) d.getHeight()));
		textStyle.drawText(g, labelText, x - (float) d.getX(), y - (float) d.getY());
	}

	public String getLabelText() {
		return labelText;
	}

	public ChartTextStyle getChartTextStyle() {
		return textStyle;
	}

	public void setChartTextStyle(ChartTextStyle style) {
		this.textStyle = style;
	}
}
