/*
 * Tests the single-group Chart1DDataSet that ChartDataSetModel builds: stacking by sign, percent
 * scaling, log scale, pattern filters, and which labels the legend shows. model() names the
 * categories C1.. and the series S1.., and it passes one ChartDataSetInfo whose type int selects
 * the mode. The filter is set before init.
 */
package chart.data;

import static chart.data.ChartDataSetModelTest.list;
import static org.junit.Assert.*;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class Chart1DDataSetTest {

    @Before
    public void usLocale() {
        // Fixes the default locale, so the grouping and decimal marks in "1,234.0" and "75.00%"
        // match.
        Locale.setDefault(Locale.US);
    }

    /** One group; each array is one series over the categories. */
    static ChartDataSetModel model(int type, ChartDataFilter filter, Object[]... series) {
        List data = list();
        List names = list();
        for(int i = 0; i < series.length; ++i) {
            // Each varargs array becomes one series row of the single group wrapped by list(data).
            data.add(list(series[i]));
            names.add("S" + (i + 1));
        }
        List categories = list();
        for(int i = 0; i < series[0].length; ++i) {
            categories.add("C" + (i + 1));
        }
        ChartDataSetModel model = new ChartDataSetModel(categories, names, list(data), new ChartDefaultValueMap(),
                new ChartDataSetInfo[]{new ChartDataSetInfo(type)}, new int[]{0, 1});
        model.setPrimFilter(filter);
        model.init();
        return model;
    }

    static Chart1DDataSet set(ChartDataSetModel model) {
        return (Chart1DDataSet)model.getChartDataSet(0);
    }

    static void assertColumn(Chart1DDataSet set, int category, Double... expected) {
        for(int i = 0; i < expected.length; ++i) {
            Number value = set.getValue(i, category);
            // Both sides become Double, so Integer and float results compare equal; a null
            // expected value means a blank cell.
            assertEquals(expected[i], value == null ? null : new Double(value.doubleValue()));
        }
    }

    @Test
    public void stackedKeepsASeparateTotalPerSign() {
        // Type 512 stacks each sign on its own: the positives 2 and 3 give 2, then 5, and the
        // negatives -1 and -4 give -1, then -5. getOriginValue still returns the unstacked 3.
        Chart1DDataSet set = set(model(512, null, new Object[]{2}, new Object[]{-1}, new Object[]{3}, new Object[]{-4}));
        assertColumn(set, 0, 2.0, -1.0, 5.0, -5.0);
        assertEquals(3, set.getOriginValue(2, 0).intValue());
        assertEquals(-5.0, set.getMin(), 0);
        assertEquals(5.0, set.getMax(), 0);
        assertEquals(list("S1", "S2", "S3", "S4"), set.getLegendSeriesLabels());
    }

    @Test
    public void percentScalesByTheCategorySumAndShowsPercent() {
        // Type 256 divides by the category's sum of magnitudes and stacks the result. Category 0,
        // with 3 and -1, gives 0.75 and -0.25; category 1 gives 0.5 and then 1.0, hence the range
        // -0.25 to 1.0.
        ChartDataSetModel model = model(256, null, new Object[]{3, 1}, new Object[]{-1, 1});
        Chart1DDataSet set = set(model);
        assertEquals(-0.25, set.getMin(), 0);
        assertEquals(1.0, set.getMax(), 0);
        assertArrayEquals(new double[]{-0.25, 1.0}, set.calculatePercentMinMaxPercentOfCategory(), 0);
        assertSame(set.getDataFilter(), model.getPrimFilter());
        // In this mode the model's prim filter prints percent, while hints on origin values still
        // show the raw 3.
        assertEquals("75.00%", model.getPrimFilter().filter(new Double(0.75)));
        assertEquals("3", set.getFormatedHintValue(set.getOriginValue(0, 0)));
    }

    @Test
    public void logScaleDropsNonPositiveValuesAndShowsPowers() {
        ChartDataFilter filter = new ChartDataFilter();
        filter.setLogScale(true);
        // Stored values become base-10 logs: 0.1 gives -1 and 1000 gives 3, while -5 has no log
        // and reads back null. The filter prints the stored 2 as the power 100.
        Chart1DDataSet set = set(model(2, filter, new Object[]{100, 0.1, -5, 1000}));
        assertEquals(-1.0, set.getValue(0, 1).doubleValue(), 1e-9);
        assertNull(set.getValue(0, 2));
        assertEquals(3.0, set.getValue(0, 3).doubleValue(), 1e-9);
        assertEquals("100", filter.filter(set.getValue(0, 0)));
        assertEquals("100", set.getFormatedHintValue(new Integer(100)));
    }

    @Test
    public void logScaleStackedBlanksNonPositiveCellsAfterStacking() {
        ChartDataFilter filter = new ChartDataFilter();
        filter.setLogScale(true);
        // Stacking runs before the log: 10, then 10 + 90 = 100, give 1 and 2, and the negative -1
        // is left blank.
        Chart1DDataSet set = set(model(512 | 2, filter, new Object[]{10}, new Object[]{-1}, new Object[]{90}));
        assertColumn(set, 0, 1.0, null, 2.0);
    }

    @Test
    public void patternFilterFormatsValuesNamesAndHints() {
        java.util.Vector filters = new java.util.Vector();
        // Each entry pairs an Integer with a pattern; the hint of 1234 uses "#,##0.0".
        filters.add(new Object[]{new Integer(1), "#,##0.0"});
        filters.add(new Object[]{new Integer(0), ""});
        ChartDataFilter filter = new ChartDataFilter();
        filter.setFilters(filters);
        Chart1DDataSet set = set(model(3, filter, new Object[]{1234, 2}));
        assertEquals("1,234.0", set.getFormatedHintValue(set.getOriginValue(0, 0)));
        // Mode 2 trims both ends of the text, while mode 1, on the next line, keeps the trailing
        // space.
        assertEquals("12.5", filter.filter(" 12.5 ", 2));
        assertEquals("12.5 ", filter.filter("12.5 ", 1));
        assertEquals("North", filter.filter("North"));
        assertEquals("", filter.filter(null));
    }

    @Test
    public void singleGroupBarLabelsCategoriesAndEmptySeriesAreLeftOut() {
        // Null series names and no data set infos give one series per category, so the legend
        // lists A and B.
        ChartDataSetModel model = new ChartDataSetModel(list("A", "B"), null, list(list(list(5, 0))),
                new ChartDefaultValueMap(), null, new int[]{0, 1});
        model.init();
        assertEquals(list("A", "B"), set(model).getLegendSeriesLabels());
        Chart1DDataSet bars = set(model(0, null, new Object[]{1, 2}, new Object[]{0, null}, new Object[]{3, 0}));
        // Set after init; the legend labels are worked out on each call.
        bars.filterNullValue = true;
        // S2 holds only 0 and null, so it is left out, while S3 stays because of its 3.
        // getDispleyLabelIndex then holds only 1, S2's series index.
        assertEquals(list("S1", "S3"), bars.getLegendSeriesLabels());
        assertEquals(list(new Integer(1)), bars.getDispleyLabelIndex());
    }
}
