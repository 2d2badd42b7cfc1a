/*
 * Tests how ChartDataSetModel turns nested lists into data set 0: groups of series rows over
 * categories, text and blank cells, a data window, reversed categories, swapped groups, extra
 * special-value rows, and generated fake data for chart definitions. Each test configures the
 * model through setters before init and reads the result afterwards. list() is shared with
 * Chart1DDataSetTest.
 */
package chart.data;

import static org.junit.Assert.*;

import chart.ChartDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChartDataSetModelTest {

    static List list(Object... items) {
        // Returns a mutable ArrayList copy, so callers can add to it.
        return new ArrayList(Arrays.asList(items));
    }

    /** Two groups of series S1, S2 over categories A, B, C; text cells and blanks included. */
    static ChartDataSetModel twoGroups(int type) {
        // Two groups, each with rows S1 and S2 over A, B and C. The text "5" is read as 5, while
        // null and " " become blanks. Series are flattened group by group, giving the order S1,
        // S2, S1, S2.
        List data = list(list(list(1, 2, 3), list(4, "5", null)), list(list(-2, 0, 6), list(" ", 7.5, 1)));
        return new ChartDataSetModel(list("A", "B", "C"), list("S1", "S2"), data, new ChartDefaultValueMap(),
                new ChartDataSetInfo[]{new ChartDataSetInfo(type)}, new int[]{0, 2});
    }

    @Test
    public void realDataGivesValuesRangeSumsAndLabels() {
        ChartDataSetModel model = twoGroups(3);
        model.init();
        Chart1DDataSet set = (Chart1DDataSet)model.getChartDataSet(0);
        assertEquals(4, set.getSeriesSize());
        assertEquals(3, set.getCategorySize());
        assertEquals(5.0, set.getValue(1, 1).doubleValue(), 0);
        assertNull(set.getValue(1, 2));
        assertNull(set.getValue(3, 0));
        assertEquals(7.5, set.getValue(3, 1).doubleValue(), 0);
        assertEquals(-2.0, set.getMin(), 0);
        assertEquals(7.5, set.getMax(), 0);
        // Series 1 is (4, "5", null), so its sum is 4 + 5 = 9.
        assertEquals(9.0, set.getSumOfSeries(1), 0);
        // Category A holds 1, 4, -2 and a blank: the magnitudes sum to 7 and the signed values to
        // 3.
        assertEquals(7.0, set.getAbsoluteValueSumOfCategory(0), 0);
        assertEquals(3.0, set.getSumOfCategory(0), 0);
        // The 7.5 alone makes the data non-integer.
        assertFalse(set.isIntegerData());
        assertEquals(list("S1", "S2", "S1", "S2"), set.getLegendSeriesLabels());
        assertEquals("7.5", set.getFormatedHintValue(new Double(7.5)));
    }

    @Test
    public void dataWindowAndReverseSelectAndTurnTheCells() {
        ChartDataSetModel model = twoGroups(3);
        // The result keeps S2 of each group over categories B and C, with reversal putting C
        // first. Group 0's S2 reads null, then 5; group 1's S2 reads 1, then 7.5.
        model.setDataWindow(1, 1, 2, 1);
        model.setReverseCategory(true);
        model.init();
        Chart1DDataSet set = (Chart1DDataSet)model.getChartDataSet(0);
        assertEquals(2, set.getSeriesSize());
        assertEquals(2, set.getCategorySize());
        assertNull(set.getValue(0, 0));
        assertEquals(5.0, set.getValue(0, 1).doubleValue(), 0);
        assertEquals(1.0, set.getValue(1, 0).doubleValue(), 0);
        assertEquals("C", model.getCategoryName(0));
        assertEquals(list("S2", "S2"), set.getLegendSeriesLabels());
    }

    @Test
    public void groupSwapTurnsValueNamesIntoCategories() {
        List data = list(list(list(1, 2)), list(list(3, 4)));
        ChartDataSetModel model = new ChartDataSetModel(list("A", "B"), null, data, new ChartDefaultValueMap(),
                new ChartDataSetInfo[]{new ChartDataSetInfo(0)}, new int[]{0, 2});
        model.setValuesName(new String[]{"V1", "V2"});
        // Swapping makes the value names the categories and the old categories the series. Cell
        // (category c, group g) becomes series c at category g, so A in group 1 reads 3 and B in
        // group 0 reads 2.
        model.setSwapGroup(true);
        model.init();
        Chart1DDataSet set = (Chart1DDataSet)model.getChartDataSet(0);
        assertEquals(list("V1", "V2"), model.getCategoryNames());
        assertEquals(3.0, set.getValue(0, 1).doubleValue(), 0);
        assertEquals(2.0, set.getValue(1, 0).doubleValue(), 0);
        assertTrue(set.isIntegerData());
        assertEquals(list("A", "B"), set.getLegendSeriesLabels());
    }

    @Test
    public void specialValuesAverageAndAddConstantGroups() {
        List data = list(list(list(1, 2, 3)), list(list(2, "", 4)));
        ChartDataSetModel model = new ChartDataSetModel(list("A", "B", "C"), null, data, new ChartDefaultValueMap(),
                new ChartDataSetInfo[]{new ChartDataSetInfo(3)}, new int[]{0, 3});
        model.setValuesName(new String[]{"V1", "V2"});
        // Each entry is a three-string row; the third field "5" of the Target row shows up as that
        // series' value.
        model.setAllShowValue(list(new String[]{"0", "F1", ""}, new String[]{"2", "Mean", ""}, new String[]{"1", "Target", "5"}));
        model.setIndexValueTypes(new int[]{ChartDefinition.SHOWVALUE_NORMAL, ChartDefinition.SHOWVALUE_AVGFIELD, ChartDefinition.SHOWVALUE_AVGCONSTANT});
        // These calls run in the test's order: value names added, then special values, then init.
        model.addValueNames();
        model.initSpecialValue();
        model.init();
        Chart1DDataSet set = (Chart1DDataSet)model.getChartDataSet(0);
        assertEquals(3, set.getSeriesSize());
        assertEquals(2.0, set.getValue(1, 1).doubleValue(), 0);
        // The Mean row reads 2.0 at B, and the Target row reads the constant 5 at A.
        assertEquals(5.0, set.getValue(2, 0).doubleValue(), 0);
        assertEquals(list("V1", "Mean", "Target"), set.getLegendSeriesLabels());
    }

    static ChartDataSetModel fake(String type, String series, int values) {
        ChartDefinition definition = new ChartDefinition("CAT", series);
        List names = new ArrayList();
        for(int i = 0; i < values; ++i) {
            names.add(new String[]{"0", "F" + i, "V" + i});
        }
        // Each value entry is a three-string row, and the chart type name given here decides which
        // data set class createFakeData produces.
        definition.addType(type, names, false);
        ChartDataSetModel model = new ChartDataSetModel();
        model.createFakeData(definition, new double[]{0, 0, 10, 50, 0, 0});
        model.init();
        return model;
    }

    @Test
    public void fakeDataForOneValuePerItem() {
        ChartDataSetModel model = fake("Area 2-D", "SER", 2);
        Chart1DDataSet set = (Chart1DDataSet)model.getChartDataSet(0);
        // Eight series are four fake series times two values; index 7 repeats "Series 4", so the
        // second value set reuses the series names.
        assertEquals(8, set.getSeriesSize());
        assertEquals(4, set.getCategorySize());
        assertEquals("Category 1", model.getCategoryName(0));
        assertEquals("Series 4", set.getLegendSeriesLabels().get(7));
        assertTrue(set.isIntegerData());
        assertTrue(set.getMin() >= 0 && set.getMax() <= 50);
    }

    @Test
    public void fakeStockDataHoldsOrderedPrices() {
        String[] types = {"High-Low 2-D", "High-Low-Close 2-D", "Open-High-Low-Close 2-D"};
        // d runs from 2 to 4, matching each type's count of prices per point and the set's
        // dimension.
        for(int d = 2; d <= 4; ++d) {
            Chart2DDataSet set = (Chart2DDataSet)fake(types[d - 2], null, d).getChartDataSet(0);
            assertEquals(d, set.dimension);
            assertEquals(1, set.getSeriesSize());
            assertEquals(20, set.getCategorySize());
            Number[] point = set.getPoints(0)[19];
            // For open-high-low-close the high is at index 1; for the other two types it comes
            // first. The entry after it is the low, and every price must lie between the two.
            int high = d == 4 ? 1 : 0;
            for(int i = 0; i < d; ++i) {
                assertTrue(point[i].doubleValue() <= point[high].doubleValue());
                assertTrue(point[i].doubleValue() >= point[high + 1].doubleValue());
            }
            assertTrue(set.getMin() >= 10 && set.getMax() <= 50 && set.getMin() < set.getMax());
        }
    }

    @Test
    public void fakeScatterAndBubbleDataHoldWholePoints() {
        Chart2DDataSet scatter = (Chart2DDataSet)fake("Scatter 2-D", "SER", 1).getChartDataSet(0);
        assertEquals(4, scatter.getSeriesSize());
        // Scatter points are pairs of numbers.
        assertEquals(2, scatter.getPoints(3)[0].length);
        assertEquals("Series 4", scatter.getLegendSeriesLabels().get(3));
        Chart2DDataSet bubble = (Chart2DDataSet)fake("Bubble 2-D", "SER", 2).getChartDataSet(0);
        // Bubble data comes back as a Chart3DDataSet whose points carry a third, size value.
        assertTrue(bubble instanceof Chart3DDataSet);
        assertEquals(8, bubble.getSeriesSize());
        Number[] point = bubble.getPoints(7)[3];
        assertTrue(point[0].doubleValue() >= 0 && point[0].doubleValue() <= 100);
        assertTrue(point[1].doubleValue() >= 10 && point[1].doubleValue() <= 50);
        assertTrue(point[2].doubleValue() <= 4);
        assertTrue(bubble.getMin() >= 10 && bubble.getMax() <= 50);
    }
}
