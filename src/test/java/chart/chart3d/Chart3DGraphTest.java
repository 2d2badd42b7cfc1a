/*
 * Checks the 3-D graphs end to end: each chart type is built into a platform and painted through
 * the Graph2DTest helpers. The image is then scanned for the series colour, and the paper is
 * hovered to find an item and name its graph class. Hover works in two steps: getHintValue returns
 * the hint and leaves a drilldown on the paper, which getDrilldown reads afterwards. The last test
 * skips painting and drives a percent bar graph directly to check its stacked low and high arrays.
 */
package chart.chart3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import chart.ChartPlatform;
import chart.chart2d.Graph2DTest;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class Chart3DGraphTest {

    /**
     * Parallel to GRAPHS: the type at index t must yield items of the class at the same index.
     * Index 8, the surface, is treated apart when the fill colour is chosen.
     */
    static final String[] TYPES = {"Bar 3-D", "Percent Bar 3-D", "Stacked Bar 3-D", "Depth Bench 3-D",
        "Line 3-D", "Area 3-D", "Percent Area 3-D", "Depth Area 3-D", "Surface 3-D"};

    static final Class[] GRAPHS = {Graph3DBarSt.class, Graph3DBarP.class, Graph3DBarSi.class,
        Graph3DBarA.class, Graph3DLineA.class, Graph3DAreaSt.class, Graph3DAreaP.class,
        Graph3DAreaA.class, Graph3DSurface.class};

    /** The first two categories are flat, so the surface shows its band-0 fill unshaded there. */
    static final Object[][] DATA = {{1, 1, 3}, {1, 1, 6}};

    /**
     * Compares whole ARGB ints, so only pixels in exactly this colour, alpha included, count;
     * shaded faces of the same series add nothing.
     */
    static int count(BufferedImage image, ChartColorPattern fill) {
        int rgb = fill.getColor().getRGB();
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                n += image.getRGB(x, y) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    /** First point (paper coordinates, 4 px grid) whose hover hits an item of series 1, or null. */
    static int[] findItem(Chart3DPaper paper) {
        Rectangle b = paper.getBounds();
        for (int x = 0; x < b.width; x += 4) {
            for (int y = 0; y < b.height; y += 4) {
                // The returned hint is not needed; the call is made for the drilldown it leaves on
                // the paper.
                paper.getHintValue(x, y);
                if (paper.getDrilldown() != null && paper.getDrilldown()[0] == 1) {
                    return new int[] {x, y};
                }
            }
        }
        return null;
    }

    @Test
    public void eachGraphPaintsItsSeriesAndAnswersHover() {
        for (int t = 0; t < TYPES.length; t++) {
            ChartPlatform platform = Graph2DTest.platform(TYPES[t], DATA);
            BufferedImage image = Graph2DTest.paint(platform);
            Chart3DPaper paper = (Chart3DPaper) platform.getChartCoordinatePaper();
            // The surface colours by value band rather than by series, so band 0's fill is counted
            // instead of series 1's legend fill.
            ChartColorPattern fill = (ChartColorPattern) (t == 8
                ? platform.getChartFillPatternForSurface(0) : platform.getFillPatternForLegend(1));
            assertTrue(TYPES[t], count(image, fill) > 100);

            int[] p = findItem(paper);
            assertNotNull(TYPES[t], p);
            Rectangle b = paper.getBounds();
            // findItem works in paper coordinates, while getChartObject takes coordinates offset
            // by the paper's bounds origin.
            assertSame(TYPES[t], GRAPHS[t], paper.getChartObject(p[0] + b.x, p[1] + b.y).getClass());
        }
    }

    @Test
    public void hoverOverBarGivesItsValueAndDrilldown() {
        ChartPlatform platform = Graph2DTest.platform("Bar 3-D", DATA);
        Graph2DTest.paint(platform);
        Chart3DPaper paper = (Chart3DPaper) platform.getChartCoordinatePaper();
        // Item [1][2] of data set 0 holds DATA[1][2] = 6; its hint names category c and series s2,
        // and its drilldown repeats the index pair.
        Rectangle r = paper.getItemShapes(0)[1][2].getBounds();

        String[] hint = paper.getHintValue((int) r.getCenterX(), (int) r.getCenterY());
        assertArrayEquals(new String[] {"c", "s2", "6"}, hint);
        assertArrayEquals(new int[] {1, 2}, paper.getDrilldown());
        assertEquals("s2", paper.getDrilldownGroup()[0]);

        // Outside every item: only the (empty) axis label hint and no drilldown.
        assertNull(paper.getHintValue(2, 2)[0]);
        assertNull(paper.getDrilldown());
    }

    @Test
    public void stackedItemsStackEachSignAndPercentDividesByCategorySum() {
        ChartPlatform platform = Graph2DTest.platform("Stacked Bar 3-D", new Object[][] {{2, -1, 3}, {4, -2, -1}});
        Chart3DPaper paper = (Chart3DPaper) platform.getChartCoordinatePaper();
        // Built straight from the paper's first data set, so init must run before values fills low
        // and high.
        Graph3DBarP graph = new Graph3DBarP((ChartDataSet) paper.model.getChartDataSets().get(0), paper);
        graph.init();

        // Rows are series and columns are categories, and each sign stacks from zero on its own.
        // Category 1 stacks -1, then -2, into -1..-3, while category 2 keeps series 1's -1 at
        // 0..-1, apart from series 0's 3.
        graph.values(true, false);
        assertArrayEquals(new float[] {0, 0, 0}, graph.low[0], 0);
        assertArrayEquals(new float[] {2, -1, -1}, new float[] {graph.low[1][0], graph.low[1][1], graph.high[1][2]}, 0);
        assertArrayEquals(new float[] {6, -3, 0}, new float[] {graph.high[1][0], graph.high[1][1], graph.low[1][2]}, 0);

        // With both flags on, stacked ends are divided by the category's sum of magnitudes,
        // keeping their sign: category 0 gives 2/6 and 6/6, and category 1 gives -3/3.
        graph.values(true, true);
        assertEquals(1f / 3, graph.low[1][0], 1e-6);
        assertEquals(1f, graph.high[1][0], 1e-6);
        assertEquals(-1f, graph.high[1][1], 1e-6);
    }
}
