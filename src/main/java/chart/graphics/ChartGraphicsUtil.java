package chart.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Drawing helpers shared by the papers.
 */
public class ChartGraphicsUtil {

	/** Side of the handle squares marking a selection. */
	public static final int HANDLE_SIZE = 4;

	/**
	 * Draws the selection outline of a path: the path dashed, and a small square handle at each
	 * corner of its bounds.
	 */
	public static void drawSelectedShape(Graphics2D g, GeneralPath path) {
		Stroke oldStroke = g.getStroke();
		Paint oldPaint = g.getPaint();
		g.setColor(Color.darkGray);
		g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
				new float[] {3f, 3f}, 0f));
		g.draw(path);
		Rectangle2D b = path.getBounds2D();
		double h = HANDLE_SIZE / 2.0;
		double[] xs = {b.getMinX(), b.getMaxX()};
		double[] ys = {b.getMinY(), b.getMaxY()};
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				g.fill(new Rectangle2D.Double(xs[i] - h, ys[j] - h, HANDLE_SIZE, HANDLE_SIZE));
			}
		}
		g.setStroke(oldStroke);
		g.setPaint(oldPaint);
	}
}
