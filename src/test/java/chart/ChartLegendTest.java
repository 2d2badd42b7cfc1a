/*
 * Builds a small area chart with one data set per series name, places its legend on a side, and
 * checks the legend's bounds, its labels and the pixels it paints. The platform helper builds and
 * initialises a chart. The locate helper sets a placement and lays out the whole platform, so the
 * legend is only read after it runs. The painted helper scans an image region for one exact colour
 * and backs every pixel check. The last test works on a single label with no platform at all.
 */
package chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The legend of an area chart: labels from the data sets, layout per placement, hints. */
public class ChartLegendTest {

	/**
	 * Each series gets one row of three values whose first value is i + 1, so the data sets
	 * differ; the definition has the one value type "Sales" of chart type "Area 2-D".
	 */
	private static ChartPlatform platform(String[] series) {
		ChartDefinition def = new ChartDefinition("Cat", "Ser");
		List values = new ArrayList();
		values.add(new String[] {"0", "Sales", "Sales"});
		def.addType("Area 2-D", values, false);
		List group = new ArrayList();
		for (int i = 0; i < series.length; i++) {
			group.add(Arrays.asList(new Double(i + 1), new Double(2), new Double(3)));
		}
		// The model gets three categories, the series names, one group holding all rows, and the
		// definition's data set infos and separating index.
		ChartDataSetModel model = new ChartDataSetModel(new ArrayList(Arrays.asList("Jan", "Feb", "Mar")),
				new ArrayList(Arrays.asList(series)), Arrays.asList(group), new ChartDefaultValueMap(),
				def.getChartDataSetInfos(), def.getSeparatingIndex());
		model.setValuesName(new String[] {"Sales"});
		ChartPlatform p = new ChartPlatform(def, model);
		// Bounds are set before init so the layout has a 400 by 300 area to divide.
		p.setBounds(0, 0, 400, 300);
		p.init();
		return p;
	}

	private static ChartLegend locate(ChartPlatform p, int placement) {
		// The placement goes on the legend's properties, then the platform's locate recomputes
		// legend and paper together.
		p.getChartLegend().getProperties().setPlacement(placement);
		p.locate();
		return p.getChartLegend();
	}

	/**
	 * Returns true at the first pixel whose ARGB value equals c exactly, so blended edge pixels
	 * never match; an empty rectangle gives false.
	 */
	private static boolean painted(BufferedImage img, Rectangle r, Color c) {
		for (int x = r.x; x < r.x + r.width; x++)
			for (int y = r.y; y < r.y + r.height; y++)
				if (img.getRGB(x, y) == c.getRGB()) return true;
		return false;
	}

	@Test
	public void labelsOfTheDataSetsAreLaidOutOnEachSideAndPainted() {
		String[] names = {"East", "West", "North"};
		int[] placements = {ChartLegend.NORTH, ChartLegend.EAST, ChartLegend.SOUTH, ChartLegend.WEST};
		for (int k = 0; k < placements.length; k++) {
			ChartPlatform p = platform(names);
			ChartLegend legend = locate(p, placements[k]);
			Rectangle b = legend.getBounds();
			Rectangle r = p.getGraphisRect();
			// North and south placements lay the labels out in a row sharing one y; east and west
			// stack them sharing one x.
			boolean row = placements[k] == ChartLegend.NORTH || placements[k] == ChartLegend.SOUTH;
			switch (placements[k]) {
				// Each case requires the legend to stay inside the quarter of the graph rectangle
				// on its own side.
				case ChartLegend.NORTH: assertTrue(b.y + b.height <= r.y + r.height / 4); break;
				case ChartLegend.SOUTH: assertTrue(b.y >= r.y + r.height * 3 / 4); break;
				case ChartLegend.EAST: assertTrue(b.x >= r.x + r.width * 3 / 4); break;
				default: assertTrue(b.x + b.width <= r.x + r.width / 4);
			}
			// The image has the legend's own size, and label bounds are relative to the legend, so
			// they index straight into it.
			BufferedImage img = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			legend.paint(g);
			g.dispose();
			ChartLabel[] labels = legend.getLabels();
			assertEquals(names.length, labels.length);
			for (int i = 0; i < labels.length; i++) {
				assertEquals(names[i], labels[i].getText());
				assertTrue(new Rectangle(b.getSize()).contains(labels[i].getBounds()));
				assertEquals(row ? labels[0].y : labels[0].x, row ? labels[i].y : labels[i].x);
				// The icon colour of label i must be the legend fill colour of series i, read here
				// as a plain colour pattern.
				Color c = ((ChartColorPattern) p.getFillPatternForLegend(i)).getColor();
				assertTrue(painted(img, labels[i].getBounds(), c));
				// The right half of each label must contain black pixels, which is where the text
				// lies beside the icon.
				Rectangle textHalf = labels[i].getBounds();
				textHalf.width /= 2;
				textHalf.x += textHalf.width;
				assertTrue(painted(img, textHalf, Color.black));
			}
		}
	}

	@Test
	public void whatDoesNotFitIsCutAndTheHintGivesTheFullText() {
		// Forty names with an overlong first one overflow an east legend in both width and height.
		String[] names = new String[40];
		names[0] = "A very long series name that is far too wide";
		for (int i = 1; i < names.length; i++) names[i] = "S" + i;
		ChartLegend legend = locate(platform(names), ChartLegend.EAST);
		ChartLabel[] labels = legend.getLabels();
		assertEquals(names.length, labels.length);
		assertTrue(labels[0].getText().endsWith("..."));
		assertTrue(labels[0].getText().length() < names[0].length());
		// A point inside the cut label gives the full name as hint; a point outside the legend
		// gives null.
		assertArrayEquals(new String[] {names[0]}, legend.getHintValue(labels[0].x + 1, labels[0].y + 1));
		assertNull(legend.getHintValue(-1, -1));
		// the rows below the legend are moved out of view; the last row shown reads "..." without icon
		int hidden = 1;
		while (labels[hidden].y < legend.getHeight()) hidden++;
		assertEquals("...", labels[hidden - 1].getText());
		assertEquals(0, labels[hidden - 1].getIconWidth(), 0);
		for (int i = hidden; i < labels.length; i++) assertTrue(labels[i].y > legend.getHeight());
	}

	@Test
	public void withoutPlacementTheLegendKeepsItsOwnBounds() {
		ChartLegend legend = locate(platform(new String[] {"East", "West", "North"}), ChartLegend.EAST);
		// With NONE, the legend's own locate keeps the bounds that were set by hand instead of
		// deriving them from the platform.
		legend.getProperties().setPlacement(ChartLegend.NONE);
		legend.setBounds(10, 20, 200, 80);
		legend.locate();
		assertEquals(new Rectangle(10, 20, 200, 80), legend.getBounds());
		ChartLabel[] labels = legend.getLabels();
		for (int i = 0; i < labels.length; i++) {
			assertTrue(new Rectangle(200, 80).contains(labels[i].getBounds()));
		}
	}
	@Test
	public void labelPutsItsIconBesideOrAboveTheText() {
		ChartLabel label = new ChartLabel("Text");
		ChartIcon icon = new ChartIcon();
		icon.setColor(new ChartColorPattern(Color.red));
		label.setIcon(icon);
		int[] alignments = {ChartLabel.ICON_LEFT, ChartLabel.ICON_RIGHT, ChartLabel.ICON_TOP, ChartLabel.ICON_BOTTOM};
		// halves[i] is where the icon must show; i ^ 1 pairs left with right and top with bottom,
		// so halves[i ^ 1] is the opposite half, which must stay free of red.
		Rectangle[] halves = {new Rectangle(0, 0, 30, 60), new Rectangle(30, 0, 30, 60),
				new Rectangle(0, 0, 60, 30), new Rectangle(0, 30, 60, 30)};
		for (int i = 0; i < alignments.length; i++) {
			label.setIconAlignment(alignments[i]);
			// The size is set again before each locate, so every alignment is laid out in the same
			// 60 by 60 box.
			label.setSize(60, 60);
			label.locate();
			BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_ARGB);
			label.paint(img.createGraphics());
			assertTrue(painted(img, halves[i], Color.red));
			assertTrue(!painted(img, halves[i ^ 1], Color.red));
		}
	}
}
