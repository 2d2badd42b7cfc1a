package chart.graphics;

/**
 * Line style of a line series: the pen its line is drawn with.
 */
public class ChartLineStyle {

	private ChartPenStyle penStyle;

	public ChartPenStyle getPenStyle() {
		return penStyle;
	}
}
