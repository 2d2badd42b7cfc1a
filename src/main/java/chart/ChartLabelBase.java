package chart;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * One line of a hint: its text painted with its text style in a box (fill, border, text).
 */
public class ChartLabelBase {

	private static final ChartColorPattern BOX_FILL = new ChartColorPattern(new Color(255, 255, 225));
	private static final ChartPenStyle BOX_PEN = new ChartPenStyle();

	private String labelText;
	private ChartTextStyle textStyle = new ChartTextStyle();

	public ChartLabelBase(String text) {
		this.labelText = text;
	}

	/**
	 * Paints the hint line with its top-left corner at x, y: a box of the text's size, filled and
	 * outlined, with the text in it.
	 */
	public void paint(Graphics2D g, float x, float y) {
		Rectangle2D d = textStyle.getDimension(g, labelText);
		Rectangle2D box = new Rectangle2D.Float(x, y, (float) d.getWidth(), (float) d.getHeight());
		BOX_FILL.fill(g, box);
		BOX_PEN.draw(g, box);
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
