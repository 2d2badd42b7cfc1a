/*
 * Checks the 2D graphs on a Chart2DPaper (plain, stacked and percent area, a scrolled area, radar
 * and pie) through painted pixel counts, the shapes of each graph object, and the hint and
 * drill-down at chosen points. The platform helper builds a one-group model with the legend off
 * and locates it. The paint helper draws the whole platform. The count helper counts pixels in one
 * series' exact legend colour. The hint helper joins the hint text with the drill-down the hit
 * leaves. pieState sets the pie's angles, relocates the paper and returns hint and image, so each
 * pie check depends on the angles set just before it.
 */
package chart.chart2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import chart.ChartDefinition;
import chart.ChartPlatform;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartColorPattern;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class Graph2DTest {

    public static ChartPlatform platform(String type, Object[][] values) {
        return platform(type, values, 0);
    }

    /**
     * Categories a, b, c, ... one per value of a series; one series gives a one-group model (its
     * series is named by the value name v1); scroll > 0 shows that many categories.
     */
    static ChartPlatform platform(String type, Object[][] values, int scroll) {
        ChartDefinition def = new ChartDefinition("Cat", "Ser");
        def.addType(type, Collections.singletonList(new String[] {"0", "v1", "v1"}), false);
        List data = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            data.add(new ArrayList(Arrays.asList(values[i])));
        }
        // Category names are the first n letters of "abcdef" split into single letters, so a
        // series may hold at most six values; with one series the series name list is empty.
        ChartDataSetModel model = new ChartDataSetModel(new ArrayList(Arrays.asList("abcdef".substring(0, values[0].length).split(""))),
            new ArrayList(Arrays.asList("s1", "s2").subList(0, values.length > 1 ? 2 : 0)),
            Collections.singletonList(data), new ChartDefaultValueMap(), def.getChartDataSetInfos(),
            def.getSeparatingIndex());
        model.setValuesName(new String[] {"v1"});
        ChartPlatform platform = new ChartPlatform(def, model);
        // The legend is hidden so the paper fills the platform and the colour counts see only the
        // graph.
        platform.getProperties().setShowLegend(false);
        platform.setBounds(0, 0, 400, 300);
        // A scroll count of 0 leaves scrolling off.
        platform.setScrollChart(scroll > 0);
        platform.setScrollLabelCount(scroll);
        platform.init();
        platform.locate();
        return platform;
    }

    public static BufferedImage paint(ChartPlatform platform) {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        platform.paint(g);
        g.dispose();
        return image;
    }

    static int count(BufferedImage image, int index, ChartPlatform platform) {
        // Only exact matches with the series' legend colour count, so edges blended with other
        // colours are left out.
        int rgb = ((ChartColorPattern) platform.getFillPatternForLegend(index)).getColor().getRGB();
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                n += image.getRGB(x, y) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    /** Hint at paper point (x, y) with the drill-down it leaves. */
    static String hint(Chart2DPaper paper, int x, int y) {
        String[] hint = paper.getHintValue(x, y);
        // The result reads for example "[b, s1, 2] [0, 1]": category, series and value, then the
        // series index and the category index.
        return hint == null ? null : Arrays.asList(hint) + " " + Arrays.toString(paper.getDrilldown());
    }

    @Test
    public void areaFillsEachSeriesAndHitsTheBandUnderThePoint() {
        ChartPlatform platform = platform("Area 2-D", new Object[][] {{1, 2, 3}, {4, 5, 6}});
        BufferedImage image = paint(platform);
        // series 0 is painted over series 1 (higher values), so both show
        assertTrue(count(image, 0, platform) > 1000);
        assertTrue(count(image, 1, platform) > 1000);
        Chart2DPaper paper = (Chart2DPaper) platform.getChartCoordinatePaper();
        Rectangle area = paper.graphArea;
        int x = area.x + area.width / 2;
        // Mid-width falls in category b at index 1, and just above the bottom the band of series 0
        // is hit.
        assertEquals("[b, s1, 2] [0, 1]", hint(paper, x, area.y + area.height - 2));
        // above series 0 (value 2 of 0..6 or more) but below series 1 (value 5)
        assertEquals("[b, s2, 5] [1, 1]", hint(paper, x, area.y + area.height / 2));
        // Near the top of the area no band reaches, so there is no hint.
        assertEquals(null, hint(paper, x, area.y + 1));
    }

    @Test
    public void stackedAreaPutsTheSecondSeriesOnTopOfTheFirst() {
        ChartPlatform platform = platform("Stacked Area 2-D", new Object[][] {{4, 4, 4}, {4, 4, 4}});
        Chart2DPaper paper = (Chart2DPaper) platform.getChartCoordinatePaper();
        // The first object of the first layer is the area graph itself.
        Graph2DAreaP graph = (Graph2DAreaP) paper.layers[0].objects[0];
        Rectangle s0 = graph.getShapeBySeries(0).getBounds();
        Rectangle s1 = graph.getShapeBySeries(1).getBounds();
        // Both shapes share the baseline; series 1 is stacked on series 0 with equal values, so
        // its shape is twice as tall, within 2 pixels.
        assertEquals(s0.y + s0.height, s1.y + s1.height);
        assertEquals(2 * s0.height, s1.height, 2);
        // the hint names the raw value of the stacked series
        assertEquals("[b, s2, 4]", Arrays.asList(graph.search(s1.x + s1.width / 2, s1.y + 2)).toString());
    }

    @Test
    public void percentAreaFillsEachColumnToTheTop() {
        ChartPlatform platform = platform("Percent Area 2-D", new Object[][] {{1, 1, 1}, {3, 3, 3}});
        Chart2DPaper paper = (Chart2DPaper) platform.getChartCoordinatePaper();
        Graph2DAreaP graph = (Graph2DAreaP) paper.layers[0].objects[0];
        Rectangle s0 = graph.getShapeBySeries(0).getBounds();
        Rectangle s1 = graph.getShapeBySeries(1).getBounds();
        // Percent mode fills each column to the top: series 1 reaches the top of the graph area,
        // and series 0, holding 1 of 1 + 3, takes a quarter of the height.
        assertEquals(paper.graphArea.y, s1.y, 1);
        assertEquals(s1.height / 4.0, s0.height, 1);
    }

    @Test
    public void scrolledAreaShowsTheWindowOfCategories() {
        ChartPlatform platform = platform("Area 2-D", new Object[][] {{1, 2, 3, 4, 5, 6}}, 3);
        // The window covers categories 2 to 4 (c, d, e), so the middle of the area is d, at index
        // 3.
        platform.setScrollPosition(2, 5);
        Chart2DPaper paper = (Chart2DPaper) platform.getChartCoordinatePaper();
        // The paper is initialised and located again to rebuild its shapes for the new window.
        paper.init();
        paper.locate();
        Rectangle area = paper.graphArea;
        assertEquals("[d, v1, 4] [0, 3]", hint(paper, area.x + area.width / 2, area.y + area.height - 2));
        // the polygon spans the three shown columns only
        assertEquals(3, paper.layers[0].objects[0].getItemShapes()[0].length);
        // With only the shown columns in the polygon, the area shape spans the full graph width.
        assertEquals(area.width, paper.layers[0].objects[0].getShapeBySeries(0).getBounds().width, 1);
    }

    @Test
    public void radarHitsANodeAndDrillsDown() {
        ChartPlatform platform = platform("Radar 2-D", new Object[][] {{1, 2, 3}, {4, 5, 6}});
        BufferedImage image = paint(platform);
        assertTrue(count(image, 1, platform) > 20);
        Chart2DPaper paper = (Chart2DPaper) platform.getChartCoordinatePaper();
        Shape[][] nodes = paper.layers[0].objects[0].getItemShapes();
        // The node of series 1 at category 2 carries value 6, and its centre must hit that node.
        Rectangle node = nodes[1][2].getBounds();
        assertEquals("[c, s2, 6] [1, 2]", hint(paper, (int) node.getCenterX(), (int) node.getCenterY()));
    }

    /** Slice hit just right of the top of an upright pie, and the image. */
    static Object[] pieState(ChartPlatform platform, float angleX, float angleY) {
        Chart2DPaper paper = (Chart2DPaper) platform.getChartCoordinatePaper();
        paper.getProperties().setAngleX(angleX);
        paper.getProperties().setAngleY(angleY);
        paper.locate();
        Rectangle area = paper.graphArea;
        int cx = (int) area.getCenterX();
        int cy = (int) area.getCenterY();
        // The point lies 5 pixels right of the centre and 0.35 of the area height above it, so its
        // hit depends on which slice covers twelve o'clock and on how far the tilt shortens the
        // pie.
        return new Object[] {hint(paper, cx + 5, cy - (int) (area.height * 0.35)), paint(platform)};
    }

    @Test
    public void pieTurnsAndTiltsWithTheAngles() {
        ChartPlatform platform = platform("Pie 2-D", new Object[][] {{1, 1, 2}});
        Object[] flat = pieState(platform, 0, 0);
        // slice a starts at twelve o'clock and runs clockwise, so it is just right of the top
        assertEquals("[a, v1, 1] [0, 0]", flat[0]);
        BufferedImage image = (BufferedImage) flat[1];
        int a = count(image, 0, platform);
        int c = count(image, 2, platform);
        assertTrue(a > 1000);
        // Slice c holds 2 of the total 4, twice a's share, so its pixel count is about twice a's.
        assertEquals(2.0, c / (double) a, 0.1);

        Object[] turned = pieState(platform, 180, 0);
        // After a turn of 180 degrees, slice c, which is half the pie, covers the point right of
        // the top.
        assertEquals("[c, v1, 2] [0, 2]", turned[0]);
        Object[] tilted = pieState(platform, 0, 70);
        // flatter: the top face covers fewer pixels and the point is off the pie
        assertTrue(count((BufferedImage) tilted[1], 0, platform) < a * 0.8);
        assertEquals(null, tilted[0]);
        // The whole pixel arrays of the flat and the tilted image must differ.
        assertFalse(Arrays.equals(pixels((BufferedImage) flat[1]), pixels((BufferedImage) tilted[1])));
    }

    static int[] pixels(BufferedImage image) {
        // Reads all pixels row by row, using the image width as the scan width.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
