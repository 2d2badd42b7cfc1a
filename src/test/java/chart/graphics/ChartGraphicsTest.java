/*
 * Checks the painting primitives on small images: colour-pattern alpha, pen width, dash,
 * transparency and clone, shading steps, component backgrounds with child clipping and borders,
 * text shadow, scaling and wrap, and line icons. Each test paints onto fresh images and counts
 * exact colours with count().
 */
package chart.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import chart.ChartComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The rules painting rests on: pattern alpha, pen width/dash/transparency, shading, borders. */
public class ChartGraphicsTest {

	/**
	 * A white ground keeps untouched pixels apart from the black border and the coloured fills
	 * counted later.
	 */
	private static BufferedImage image() {
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 40, 40);
		g.dispose();
		return img;
	}

	/**
	 * getRGB on an RGB image sets the alpha byte, so it is masked off before comparing with
	 * six-digit colours.
	 */
	private static int count(BufferedImage img, int rgb) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
		return n;
	}

	@Test
	public void patternAlphaBlendsAndTransparentClamps() {
		// Alpha is clamped to 0..255.
		assertEquals(0, ChartColorPattern.transparent(Color.red, 0).getAlpha());
		assertEquals(255, ChartColorPattern.transparent(Color.red, 300).getAlpha());
		ChartColorPattern p = new ChartColorPattern(Color.red);
		// Half alpha over white leaves red at 255 and pulls green toward 255 × (1 - 128/255) ≈
		// 127.
		p.setAlpha(128);
		BufferedImage img = image();
		Graphics2D g = img.createGraphics();
		p.fill(g, new java.awt.Rectangle(0, 0, 10, 10));
		Color c = new Color(img.getRGB(5, 5));
		assertEquals(255, c.getRed());
		assertEquals(127, c.getGreen(), 2);
		// the base pattern makes no Paint and fills nothing
		new ChartFillPattern().fill(g, new java.awt.Rectangle(20, 20, 10, 10));
		assertEquals(0xFFFFFF, img.getRGB(25, 25) & 0xFFFFFF);
	}

	@Test
	public void penWidthDashAndTransparency() {
		ChartPenStyle pen = new ChartPenStyle(new ChartColorPattern(Color.blue), 3);
		Line2D line = new Line2D.Float(0, 20, 40, 20);
		BufferedImage img = image();
		pen.draw(img.createGraphics(), line);
		// A 3 px pen along y = 20 across 40 px covers 120 pixels.
		assertEquals(3 * 40, count(img, 0x0000FF));

		pen.setDashPattern(ChartPenStyle.DASH); // dash 12, gap 6
		img = image();
		pen.draw(img.createGraphics(), line);
		// Along 40 px the pattern draws 0–12, skips 12–18, draws 18–30, skips 30–36 and draws
		// 36–40: 28 px in each of 3 rows.
		assertEquals(3 * (12 + 12 + 4), count(img, 0x0000FF));

		// At transparency 0 nothing reaches the image.
		pen.setTransparency(0);
		img = image();
		pen.draw(img.createGraphics(), line);
		assertEquals(0, count(img, 0x0000FF));

		ChartPenStyle copy = (ChartPenStyle) pen.clone();
		// The clone gets its own colour pattern rather than sharing the original's.
		assertNotSame(pen.getPenColor(), copy.getPenColor());
	}

	@Test
	public void shadingShiftsComponentsAndKeepsAlpha() {
		ChartColorPattern p = new ChartColorPattern(new Color(100, 10, 250, 90));
		// -20 gives 80, -10 clamped to 0, and 230; +20 gives 120, 30, and 270 clamped to 255.
		// Alpha stays 90, and the source pattern is unchanged.
		Color dark = ((ChartColorPattern) ChartShading.HighLightPattern(p, -20)).getColor();
		Color light = ((ChartColorPattern) ChartShading.HighLightPattern(p, 20)).getColor();
		assertEquals(new Color(80, 0, 230, 90), dark);
		assertEquals(new Color(120, 30, 255, 90), light);
		assertEquals(new Color(100, 10, 250, 90), p.getColor());
	}

	@Test
	public void componentPaintsBackgroundChildrenAndBorder() {
		ChartComponent parent = new ChartComponent();
		parent.setBounds(0, 0, 30, 30);
		// The parent fills 30×30 in green; the 20×20 red child at (20,20) overlaps it by only
		// 10×10, so 100 pixels are red and 800 green.
		parent.setBackground(new ChartBackground(new ChartColorPattern(Color.green), new ChartPenStyle(), ChartBackground.NO_BORDER));
		ChartComponent child = new ChartComponent();
		child.setBounds(20, 20, 20, 20);
		child.setBackground(new ChartBackground(new ChartColorPattern(Color.red), null, ChartBackground.NO_BORDER));
		parent.add(child);
		BufferedImage img = image();
		Graphics2D g = img.createGraphics();
		parent.paint(g);
		// With NO_BORDER this paints no outline, which the green count confirms.
		parent.paintBorder(g);
		assertEquals(30 * 30 - 100, count(img, 0x00FF00));
		assertEquals(100, count(img, 0xFF0000)); // the child is clipped to its parent
		// Border style 1 with a default pen draws a 1 px black outline round the 30×30 box, 4 × 29
		// pixels.
		parent.setBackground(new ChartBackground(null, new ChartPenStyle(), 1));
		parent.paintBorder(g);
		assertEquals(4 * 29, count(img, 0x000000));
	}
	@Test
	public void textShadowShowsOnScaledContextsAndCopiesKeepTheWrap() {
		ChartTextStyle style = new ChartTextStyle("SansSerif", 30, Font.BOLD);
		style.setForeground(Color.black);
		style.toggleShadowed();
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		style.drawText(img.createGraphics(), "WWW", 10, 60);
		assertTrue(count(img, 0x808080) > 20); // the grey copy shows beside the glyphs

		// a scaled context draws the text at its scale once: two widths, not four
		ChartTextStyle plain = new ChartTextStyle("SansSerif", 10, Font.PLAIN);
		plain.setForeground(Color.white);
		img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// At scale 2, text drawn once spans about twice its measured width; scaling twice would
		// give four.
		g.scale(2, 2);
		plain.drawText(g, "WWW", 5, 20);
		int left = img.getWidth(), right = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xFFFFFF) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		assertEquals(2, (right - left + 1) / plain.getDimension("WWW").getWidth(), 0.3);

		ChartTextStyle wrapped = new ChartTextStyle();
		// A wrap width of 40 splits the text over more than two lines, and the clone keeps that
		// wrap.
		wrapped.setWordWrap(40);
		String text = "one two three four";
		double height = wrapped.getDimension(text).getHeight();
		assertTrue(height > 2 * new ChartTextStyle().getDimension(text).getHeight());
		assertEquals(height, ((ChartTextStyle) wrapped.clone()).getDimension(text).getHeight(), 0.01);
	}

	@Test
	public void lineIconDrawsItsLineAndMarksOnlyANode() {
		ChartIcon icon = new ChartIcon();
		icon.setColor(new ChartColorPattern(Color.red));
		icon.setIsLineIcon(true);
		icon.setLineColor(new ChartColorPattern(Color.green));
		icon.setIconWidth(20);
		icon.setIconHeight(20);
		BufferedImage img = image();
		icon.paint(img.createGraphics(), 0, 0);
		// The green line runs across the 20 px icon; red appears only once the node mark is on.
		assertEquals(20, count(img, 0x00FF00), 1);
		assertEquals(0, count(img, 0xFF0000));
		icon.setIsNodeMark(true);
		img = image();
		icon.paint(img.createGraphics(), 0, 0);
		assertEquals(9 * 9, count(img, 0xFF0000)); // half-size mark, inside its 1px pen
	}
}
