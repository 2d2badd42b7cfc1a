/*
 * Builds 2D charts with two value types and checks four things: that the coordinate paper and
 * legend share the platform area without overlap, that painting fills the graph and legend, that
 * hovering gives hints and drill-down indices, and that the scroll strip below the paper moves the
 * window of shown categories. The platform helper creates, initialises and locates a chart in that
 * order. The paint helper draws onto a 500 by 300 image that matches the bounds. The coloured
 * helper counts non-white pixels for coverage checks. The drag helper replays the calls the strip
 * gets for one drag.
 */
package chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import chart.chart2d.Chart2DScrollbar;
import chart.chart2d.Chart2DSimplePaper;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Builds 2D charts the way the loader does and checks layout, painting and the scroll strip. */
public class ChartPlatformTest
{
    static ChartPlatform platform(String type, int categories, boolean scroll)
    {
        ChartDefinition def = new ChartDefinition("Cat", "Ser");
        // Two value types, V1 and V2, each become their own data set of the given chart type.
        def.addType(type, Arrays.asList(new String[][] {{"0", "V1", "v1"}, {"0", "V2", "v2"}}), false);
        List names = new ArrayList();
        List v1 = new ArrayList();
        List v2 = new ArrayList();
        for (int i = 0; i < categories; i++)
        {
            names.add("C" + i);
            // Since % binds before +, category 4 gets 10 + 28 = 38 and 5 + 12 % 11 = 6, so values
            // vary across categories.
            v1.add(new Integer(10 + 7 * i % 30));
            v2.add(new Integer(5 + 3 * i % 11));
        }
        List data = new ArrayList();
        // Each value list is wrapped as a one-element group, and the model below gets null for its
        // series names.
        data.add(Arrays.asList(new Object[] {v1}));
        data.add(Arrays.asList(new Object[] {v2}));
        ChartDataSetModel model = new ChartDataSetModel(names, null, data, new ChartDefaultValueMap(),
                def.getChartDataSetInfos(), def.getSeparatingIndex());
        model.setValuesName(def.getIndexedValueNames());
        ChartPlatform p = new ChartPlatform(def, model);
        p.setBounds(0, 0, 500, 300);
        // Scrolling must be set before init so the strip exists; three shown labels out of twelve
        // categories make the initial window a quarter of the strip.
        p.setScrollChart(scroll);
        p.setScrollLabelCount(3);
        p.init();
        p.locate();
        return p;
    }

    static BufferedImage paint(ChartPlatform p)
    {
        BufferedImage img = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        p.paint(g);
        g.dispose();
        return img;
    }

    /** Counts the pixels of the rectangle that are not white. */
    static int coloured(BufferedImage img, Rectangle r)
    {
        int n = 0;
        for (int x = r.x; x < r.x + r.width; x++)
        {
            for (int y = r.y; y < r.y + r.height; y++)
            {
                // Alpha is masked off, so only the RGB value decides whether a pixel counts as
                // coloured.
                n += (img.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void areaChartPaintsPaperBesideLegend()
    {
        ChartPlatform p = platform("Area 2-D", 5, false);
        Rectangle paper = p.getChartCoordinatePaper().getBounds();
        Rectangle legend = p.getChartLegend().getBounds();
        assertTrue(p.getGraphisRect().contains(paper));
        assertFalse(paper.intersects(legend));
        // No placement is set here, and the legend is expected to the right of the paper.
        assertTrue(legend.x >= paper.x + paper.width);
        // Without scrolling there is no simple paper.
        assertNull(p.getSimplePaper());

        BufferedImage img = paint(p);
        Rectangle graph = p.getChartCoordinatePaper().getGraphArea();
        // The graph area is relative to the paper, so it is shifted by the paper's origin before
        // sampling the image.
        graph.translate(paper.x, paper.y);
        assertTrue(coloured(img, graph) > graph.width * graph.height / 4);
        assertTrue(coloured(img, legend) > 0);
        // series 0 fills its area in the first legend colour
        int rgb = img.getRGB(graph.x + graph.width / 2, graph.y + graph.height - 2) & 0xFFFFFF;
        assertEquals(((chart.graphics.ChartColorPattern) p.getFillPatternForLegend(0)).getColor().getRGB() & 0xFFFFFF, rgb);
    }

    @Test
    public void paperTakesWhatTheLegendLeavesOnEverySide()
    {
        ChartPlatform p = platform("Area 2-D", 5, false);
        // The loop relies on NORTH to WEST being consecutive values; every placement relocates the
        // same platform.
        for (int placement = ChartLegend.NORTH; placement <= ChartLegend.WEST; placement++)
        {
            p.getChartLegend().getProperties().setPlacement(placement);
            p.locate();
            Rectangle paper = p.getChartCoordinatePaper().getBounds();
            Rectangle legend = p.getChartLegend().getBounds();
            assertFalse("placement " + placement, paper.intersects(legend));
            assertTrue(p.getGraphisRect().contains(paper));
        }
        // With the legend hidden, the paper takes the whole graph rectangle and the legend's
        // bounds are empty.
        p.getProperties().setShowLegend(false);
        p.locate();
        assertEquals(p.getGraphisRect(), p.getChartCoordinatePaper().getBounds());
        assertTrue(p.getChartLegend().getBounds().isEmpty());
    }

    @Test
    public void hoverOnAnAreaGivesHintAndDrilldownNames()
    {
        ChartPlatform p = platform("Area 2-D", 5, false);
        paint(p);
        ChartCoordinatePaper paper = p.getChartCoordinatePaper();
        Rectangle graph = paper.getGraphArea();
        // A point near the bottom right lies in the last category, so the drill-down is series 0,
        // category 4, and the group names C4 with null for the missing series name.
        String[] hint = paper.getHintValue(graph.x + graph.width - 2, graph.y + graph.height - 2);
        assertNotNull(hint);
        assertArrayEquals(new int[] {0, 4}, paper.getDrilldown());
        assertArrayEquals(new String[] {null, "C4"}, paper.getDrilldownGroup());
        // Near the top no area is hit, so the hint is null and the drill-down is cleared to null
        // as well.
        assertNull(paper.getHintValue(graph.x + graph.width / 2, graph.y + 1));
        assertNull(paper.getDrilldown());
    }

    @Test
    public void scrollStripPicksHandlesAndMovesTheShownWindow()
    {
        ChartPlatform p = platform("Area 2-D", 12, true);
        Chart2DSimplePaper strip = p.getSimplePaper();
        Rectangle b = strip.getBounds();
        assertTrue(b.y >= p.getChartCoordinatePaper().getBounds().y + p.getChartCoordinatePaper().getHeight());
        // Start and end of the shown window as fractions of the strip: 3 of 12 categories gives
        // 0.25.
        assertArrayEquals(new float[] {0f, 0.25f}, strip.getStartAndEndP(), 1e-6f);
        int start = b.x;
        int end = b.x + b.width / 4;
        int mid = b.y + b.height / 2;
        // The expected codes are 0 near the start handle, 1 near the end handle, 2 inside the
        // window, and -1 beside the window or above the strip.
        assertEquals(0, p.getMousePosition(start + 1, mid));
        assertEquals(1, p.getMousePosition(end - 1, mid));
        assertEquals(2, p.getMousePosition((start + end) / 2, mid));
        assertEquals(-1, p.getMousePosition(end + 20, mid));
        assertEquals(-1, p.getMousePosition(start + 1, b.y - 3));

        Chart2DScrollbar bar = strip.getScrollbar();
        // One category's width on the strip, so that the drags can be given in category units.
        int category = b.width / 12;
        assertTrue(bar.isOutBounds(-1, -1));
        assertTrue(bar.isOutBounds(b.width / 4, 0));
        assertFalse(bar.isOutBounds(2 * category, 2 * category));
        // Moving both ends by two categories shifts the window to start 2 with 3 shown; moving
        // only the end by three widens it to 6.
        drag(p, 2 * category, 2 * category);
        assertEquals(2, p.showScrollLabelStart());
        assertEquals(3, p.showScrollLabelCount());
        drag(p, 0, 3 * category);
        assertEquals(2, p.showScrollLabelStart());
        assertEquals(6, p.showScrollLabelCount());
        // a thumb move past the end stops at the end of the bar: categories 6..11 are shown
        drag(p, b.width, b.width);
        // The end fraction stops at 1, so with 6 shown the start becomes 12 - 6 = 6.
        assertEquals(1f, strip.getStartAndEndP()[1], 1e-6f);
        assertEquals(6, p.showScrollLabelStart());
        assertEquals(6, p.showScrollLabelCount());

        // the main paper then draws that window and names its categories in the drill-down
        ChartCoordinatePaper paper = p.getChartCoordinatePaper();
        // The paper is initialised and located again so that it picks up the new window before it
        // is painted.
        paper.init();
        paper.locate();
        paint(p);
        Rectangle graph = paper.getGraphArea();
        assertNotNull(paper.getHintValue(graph.x + 1, graph.y + graph.height - 2));
        // The leftmost point now falls in category 6, the first one shown.
        assertArrayEquals(new int[] {0, 6}, paper.getDrilldown());
        assertEquals("C6", paper.getDrilldownGroup()[1]);
    }

    /** What the panel does for a drag on the strip. */
    private static void drag(ChartPlatform p, int moveStart, int moveEnd)
    {
        // The steps follow a drag in order: record the move, relocate the strip, then take the
        // shown index from it.
        p.setMoveLenght(moveStart, moveEnd);
        p.getSimplePaper().locate();
        p.getSimplePaper().setShowIndex();
    }
}
