/*
 * Checks the axes on their own, without a chart. For a numeric axis it checks how the data range
 * widens to round ticks, how labels are formatted and how an axis length becomes a pixel unit per
 * value. For a category axis it checks how names are spaced, stepped, turned and hit-tested. The
 * numeric helper leaves init to the caller so that options can be set first, while the category
 * helper inits at once. Every setter in these tests is followed by init before ticks or labels are
 * read.
 */
package chart.axis;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import chart.data.ChartDataFilter;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartNumericAxisProperties;

public class ChartAxisTest {

    /**
     * min and max are the data bounds, and init derives the shown range from them.
     */
    private static ChartNumericAxis numeric(double min, double max) {
        return new ChartNumericAxis(new ChartNumericAxisProperties(), min, max);
    }

    private static ChartCategoryAxis category(String... names) {
        ChartCategoryAxis axis = new ChartCategoryAxis(new ChartAxisProperties(),
                names == null ? null : Arrays.asList(names));
        axis.init();
        return axis;
    }

    @Test
    public void autoExpandIncludesZeroAndEndsOnRoundTicks() {
        // The range 3 to 37 widens to 0 to 40 with step 10, giving five ticks; over 200 pixels the
        // unit is 200 / 40 = 5 pixels per value.
        ChartNumericAxis axis = numeric(3, 37);
        axis.init();
        assertEquals(0, axis.getMin(), 0);
        assertEquals(40, axis.getMax(), 0);
        assertArrayEquals(new double[] {0, 10, 20, 30, 40}, axis.getTickValues(), 0);
        assertArrayEquals(new String[] {"0", "10", "20", "30", "40"}, axis.getLabels());
        assertEquals(5f, axis.getUnit(200), 0);
    }

    @Test
    public void negativeRangeExpandsUpToZero() {
        // A range below zero widens upward to include zero and downward to the next round tick.
        ChartNumericAxis axis = numeric(-37, -5);
        axis.init();
        assertEquals(-40, axis.getMin(), 0);
        assertEquals(0, axis.getMax(), 0);
        assertEquals("-40", axis.getLabels()[0]);
    }

    @Test
    public void fractionalStepsUnlessIntegerIncrement() {
        ChartNumericAxis axis = numeric(0, 2);
        axis.init();
        // The range 0 to 2 gets step 0.5 with one decimal in the labels; integer increment forces
        // step 1.
        assertArrayEquals(new String[] {"0.0", "0.5", "1.0", "1.5", "2.0"}, axis.getLabels());

        axis.setIntegerIncrement(true);
        axis.init();
        assertArrayEquals(new double[] {0, 1, 2}, axis.getTickValues(), 0);
        assertArrayEquals(new String[] {"0", "1", "2"}, axis.getLabels());
    }

    @Test
    public void fixedRangeKeepsBoundsAndFormatsThroughFilter() {
        ChartNumericAxis axis = numeric(0.05, 0.93);
        axis.setAutoExpand(false);
        Vector filters = new Vector();
        // Labels pass through the filter, whose single entry carries the pattern "0%"; with the
        // bounds kept at 0.05 to 0.93, only the ticks 0.2 to 0.8 fall inside and print as 20% to
        // 80%.
        filters.add(new Object[] {Integer.valueOf(1), "0%"});
        ChartDataFilter filter = new ChartDataFilter();
        filter.setFilters(filters);
        axis.setFilter(filter);
        axis.init();
        assertEquals(0.05, axis.getMin(), 0);
        assertEquals(0.93, axis.getMax(), 0);
        assertArrayEquals(new String[] {"20%", "40%", "60%", "80%"}, axis.getLabels());
    }

    @Test
    public void equalBoundsStillGiveARange() {
        // Equal bounds would give a span of zero, and the axis is expected to open a span of one
        // instead.
        ChartNumericAxis axis = numeric(0, 0);
        axis.setIntegerIncrement(true);
        axis.init();
        assertEquals(1, axis.getMax() - axis.getMin(), 0);
        assertTrue(axis.getUnit(100) > 0);
    }

    @Test
    public void categoryUnitIsLengthPerName() {
        // Four names over 400 pixels give 100 pixels each, which is room enough, so there is no
        // step and no turn.
        ChartCategoryAxis axis = category("a", "b", "c", "d");
        assertEquals(100f, axis.getUnit(400), 0);
        assertEquals(1, axis.getAixsLabelStep());
        assertFalse(axis.getAutoOritention(100));
        // points on the ticks: four names span three units
        axis.setIsLineUnit(true);
        // In line-unit mode the points sit on the ticks, so n names span n - 1 units: 400 / 3.
        assertEquals(400f / 3, axis.getUnit(400), 0.001);

        // A null name list gives no labels, and one unit spans the whole length.
        ChartCategoryAxis none = category((String[]) null);
        assertEquals(0, none.getLabels().length);
        assertEquals(120f, none.getUnit(120), 0);
    }

    @Test
    public void crowdedLabelsAreSteppedAndTurned() {
        ChartCategoryAxis axis = category("January 2024", "February 2024", "March 2024", "April 2024");
        // getUnit is called with the axis length before the orientation and the label step are
        // read.
        axis.getUnit(40);
        assertTrue(axis.getAutoOritention(10));
        assertTrue(axis.getAixsLabelStep() > 1);
    }

    @Test
    public void htmlLabelsPreferDimensionValues() {
        ChartCategoryAxis axis = category("North", "South");
        Vector values = new Vector();
        values.add("N");
        // The dimension values replace names by index; names past the end of that list stay as
        // they are.
        axis.setDimValue(values);
        assertArrayEquals(new String[] {"N", "South"}, axis.getLabelsForHtml());
    }

    @Test
    public void labelHitTestAndSelection() {
        ChartCategoryAxis axis = category("a", "b", "c");
        // Each shape is the hit area of the label at the same index; the null shape and the gap
        // between shapes give no hit.
        axis.setAxisShapes(new Shape[] {new Rectangle(0, 0, 10, 10), null, new Rectangle(40, 0, 10, 10)});
        assertEquals("a", axis.searchAxisLabel(5, 5));
        assertEquals("c", axis.searchAxisLabel(45, 5));
        assertNull(axis.searchAxisLabel(25, 5));

        // A hit sets the status to 1, and a miss sets it back to 0.
        assertTrue(axis.searchSelectedAxis(45, 5));
        assertEquals(1, axis.getStatus());
        assertFalse(axis.searchSelectedAxis(25, 5));
        assertEquals(0, axis.getStatus());
    }
}
