package chart;

import chart.graphics.ChartBackground;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A positioned, paintable part of a chart (legend, label, paper). Its bounds x, y, width, height
 * are in its parent's coordinates; it paints in its own coordinates (0,0 = its top-left corner).
 */
public class ChartComponent implements ChartObject {

	public int x;
	public int y;
	public int width;
	public int height;

	protected ChartBackground background;

	private Vector children = new Vector();

	public void setBackground(ChartBackground background) {
		this.background = background;
	}

	/**
	 * Fills the background pattern over 0,0,width,height, then paints each child translated to
	 * its location and clipped to this component.
	 */
	public void paint(Graphics2D g) {
		if (background != null && background.getPattern() != null) {
			background.getPattern().fill(g, new Rectangle(0, 0, width, height));
		}
		for (int i = 0; i < children.size(); i++) {
			ChartComponent child = (ChartComponent) children.get(i);
			Graphics2D cg = (Graphics2D) g.create();
			cg.clipRect(0, 0, width, height);
			cg.translate(child.x, child.y);
			child.paint(cg);
			cg.dispose();
		}
	}

	/**
	 * Draws the background pen around 0,0,width,height, inside the bounds. Nothing is drawn
	 * without a background, a pen, or with border style 0.
	 */
	public void paintBorder(Graphics2D g) {
		if (background == null || background.getBorderStyle() == ChartBackground.NO_BORDER) return;
		ChartPenStyle pen = background.getPen();
		if (pen == null) return;
		float w = pen.getPenWidth();
		pen.draw(g, new Rectangle2D.Float(w / 2, w / 2, width - w, height - w));
	}

	/** Tells whether the point, in the parent's coordinates, lies inside this component. */
	public boolean contains(int x, int y) {
		return getBounds().contains(x, y);
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	public void setBounds(int x, int y, int width, int height) {
		setLocation(x, y);
		setSize(width, height);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getComponentCount() {
		return children.size();
	}

	public void add(ChartComponent child) {
		children.add(child);
	}

	public void remove(int index) {
		children.remove(index);
	}
}
