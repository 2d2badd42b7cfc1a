package chart.graphics;

/**
 * Background of a component: fill pattern, border pen and border style (0 = no border).
 */
public class ChartBackground {

	public static final int NO_BORDER = 0;

	private ChartFillPattern pattern;
	private ChartPenStyle pen;
	private int borderStyle;

	public ChartBackground(ChartFillPattern pattern, ChartPenStyle pen, int borderStyle) {
		this.pattern = pattern;
		this.pen = pen;
		this.borderStyle = borderStyle;
	}

	public ChartFillPattern getPattern() {
		return pattern;
	}

	public ChartPenStyle getPen() {
		return pen;
	}

	public int getBorderStyle() {
		return borderStyle;
	}
}
