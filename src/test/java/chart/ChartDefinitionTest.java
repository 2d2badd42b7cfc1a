/*
 * Unit tests of ChartDefinition. Each test builds its own definitions with addType, changeType or
 * removeType. It then checks the layers that getCoordinateInfo fills into a ChartRenderInfo, the
 * per-data-set infos, the flat value-name list and the text that writeToString and the goto-detail
 * methods produce and read back. The two helpers are shared: values builds value descriptors and
 * assertRejected checks the exact message of each refused call.
 */
package chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import chart.data.ChartDataSetInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * ChartDefinition: types and their rules, coordinates, string forms.
 */
public class ChartDefinitionTest
{
    /**
     * Each name becomes the triple {"0", upper-cased name, name}, the same three-part form the
     * applet loader passes to addType.
     */
    private static List values(String... names)
    {
        List l = new ArrayList();
        for (String n : names)
            l.add(new String[] { "0", n.toUpperCase(), n });
        return l;
    }

    /**
     * fail throws an AssertionError, not an IllegalArgumentException, so an accepted call escapes
     * the catch and fails the test; any other exception type also fails it.
     */
    private static void assertRejected(Runnable r, String message)
    {
        try
        {
            r.run();
            fail("accepted");
        }
        catch (IllegalArgumentException e)
        {
            assertEquals(message, e.getMessage());
        }
    }

    /** A combination chart, its coordinates and its string forms. */
    @Test
    public void combinationChartRoundTrips()
    {
        // A null series field stays null through the string round trip, as getSeries on the copy
        // shows.
        ChartDefinition def = new ChartDefinition("Region", null);
        def.addType("Stacked Area 2-D", values("Sales", "Cost"), false);
        // A single value whose name contains a comma, on the Y2 axis; the escaping check below
        // depends on that comma.
        def.addType("Line 2-D", values("Profit,Net"), true);

        // With types on both axes, getCoordinateInfo fills both the primary and the secondary
        // layer.
        ChartRenderInfo info = new ChartRenderInfo();
        def.getCoordinateInfo(info);
        assertNotNull(info.primLayer);
        assertNotNull(info.secLayer);
        assertFalse(info.is3DEffect);
        assertTrue(def.isComboChart());

        ChartDataSetInfo[] dsi = def.getChartDataSetInfos();
        assertEquals(0, dsi[0].getAxisInfo());
        // The test expects percentMode 1 for the stacked area data set and 0 for the line.
        assertEquals(1, dsi[0].percentMode);
        assertEquals(1, dsi[1].getAxisInfo());
        assertEquals(0, dsi[1].percentMode);
        // Offsets into the flat value list: Sales and Cost start data set 0 at 0, Profit,Net
        // starts data set 1 at 2, and 3 is the total count of values.
        assertArrayEquals(new int[] { 0, 2, 3 }, def.getSeparatingIndex());
        assertArrayEquals(new String[] { "Sales", "Cost", "Profit,Net" }, def.getIndexedValueNames());

        String text = def.writeToString();
        // The comma inside "Profit,Net" is written as "^2c", so it cannot clash with the list
        // separators.
        assertTrue(text, text.contains("0;PROFIT^2cNET;Profit^2cNet"));
        ChartDefinition copy = new ChartDefinition();
        copy.readFromString(text);
        // Writing the copy again must give identical text, which shows that the read restores
        // every written part.
        assertEquals(text, copy.writeToString());
        assertEquals("Region", copy.getCategory());
        assertNull(copy.getSeries());

        // The lookup uses "sales" in lower case yet reaches Sales, and the returned list is live,
        // since the added "ID" shows up in the string below.
        def.getShowValueGotoDetailFields("Stacked Area 2-D", "sales", false).add("ID");
        def.setShowValueGotoDetailFields("Line 2-D", "Profit,Net", true, new ArrayList(Arrays.asList("A", "B")));
        String details = def.toShowValuesGotoDetailFieldsString();
        // Entries take the form TYPE@VALUE=fields, each field followed by "," and each entry ended
        // by ";"; a "^" separates the primary section from the Y2 section.
        assertEquals("STACKED AREA 2-D@SALES=ID,;STACKED AREA 2-D@COST=;^LINE 2-D@PROFIT,NET=A,B,;", details);
        copy.loadFromShowValuesGotoDetailFieldsString(details);
        assertEquals(details, copy.toShowValuesGotoDetailFieldsString());
        // A value name the definition does not hold gives null, not an empty list.
        assertNull(copy.getShowValueGotoDetailFields("Line 2-D", "Other", true));
    }

    /** A second type must fit the coordinate of the only type on its axis; values may be added later. */
    @Test
    public void soleTypeKeepsItsCoordinate()
    {
        final ChartDefinition def = new ChartDefinition();
        def.addType("Bar 2-D", false);
        def.addType("Line 2-D", true);
        // Bar 2-D is the only primary type, so a bench type with a different coordinate is refused
        // there.
        assertRejected(new Runnable() { public void run() { def.addType("Bench 2-D", false); } },
                "incompatible coordinate for this type.");
        // The refused call leaves no trace: the definition still has no bench coordinate.
        assertFalse(def.isBenchCoordinateType());
        ChartRenderInfo info = new ChartRenderInfo();
        def.getCoordinateInfo(info);
        assertNotNull(info.secLayer);

        // Adding values to a type that already exists on the axis appends them; it raises no
        // "existed" error and no second entry.
        def.addType("Bar 2-D", values("A"), false);
        def.addType("Bar 2-D", values("B"), false);
        assertEquals(Arrays.asList("Bar 2-D", "Line 2-D"), def.getChartDatasetSequence());
        assertArrayEquals(new String[] { "A", "B" }, def.getIndexedValueNames());
    }

    /** Only a flat bar, bench, line, area, scatter, bubble or stock type may be combined. */
    @Test
    public void combinationRules()
    {
        final ChartDefinition pie = new ChartDefinition();
        pie.addType("Pie 2-D", false);
        // A pie cannot be followed by any other type.
        assertRejected(new Runnable() { public void run() { pie.addType("Bar 2-D", false); } },
                "The previous type can not be comb chart!");
        final ChartDefinition bar3d = new ChartDefinition();
        bar3d.addType("Bar 3-D", false);
        // A 3D type cannot start a combination either, even with the new type on Y2.
        assertRejected(new Runnable() { public void run() { bar3d.addType("Line 2-D", true); } },
                "The previous type can not be comb chart!");

        final ChartDefinition def = new ChartDefinition();
        def.addType("Bar 2-D", false);
        // The index 0 inserts Area 2-D before Bar 2-D, as the final sequence shows.
        def.addType("Area 2-D", false, 0);
        // Without values, a second primary Bar 2-D counts as a duplicate type, unlike the
        // value-appending case in the previous test.
        assertRejected(new Runnable() { public void run() { def.addType("Bar 2-D", false); } },
                "The Chart type has been existed in primary axis!");
        assertRejected(new Runnable() { public void run() { def.addType("Radar 2-D", true); } },
                "can not set current dataset to Y2 axis.");
        assertRejected(new Runnable() { public void run() { def.addType("Bench 2-D", false); } },
                "incompatible coordinate for this type.");
        assertRejected(new Runnable() { public void run() { def.addType("Scatter 2-D", true); } },
                "incompatible coordinate for this type.");
        assertRejected(new Runnable() { public void run() { def.addType("Pie 2-D", false); } },
                "incompatible coordinate for this type.");
        assertRejected(new Runnable() { public void run() { def.addType("Column 2-D", false); } },
                "unknown chart type: Column 2-D");
        // rejected types are not listed
        assertEquals(Arrays.asList("Area 2-D", "Bar 2-D"), def.getChartDatasetSequence());
        // The same type is allowed again on the Y2 axis and is appended after the primary types.
        def.addType("Bar 2-D", true);
        assertEquals(Arrays.asList("Area 2-D", "Bar 2-D", "Bar 2-D"), def.getChartDatasetSequence());
    }

    /** Value counts: one value for 3D, 2+ for bubble, 4/3/2 for stock and no series group there. */
    @Test
    public void valueCountRules()
    {
        final ChartDefinition def = new ChartDefinition();
        assertRejected(new Runnable() { public void run() { def.addType("Bar 3-D", values("A", "B"), false); } },
                "You must choose only 1 value for current effect 3d type.");
        assertRejected(new Runnable() { public void run() { def.addType("Bubble 2-D", values("A"), false); } },
                "You must choose 2 values at least for current type");
        assertRejected(new Runnable() { public void run() { def.addType("High-Low-Close 2-D", values("H", "L"), false); } },
                "You must choose only 3 values for current type");
        def.addType("High-Low 2-D", values("H", "L"), false);
        // Once a series field is set, a stock type refuses further values.
        def.setSeries("Year");
        assertRejected(new Runnable() { public void run() { def.addValuesToExistType("High-Low 2-D", values("H", "L"), false); } },
                "You can not add series group for current type");
    }

    /** Changing keeps the position; a single type may change to any coordinate. */
    @Test
    public void changeAndRemoveTypes()
    {
        ChartDefinition def = new ChartDefinition();
        def.addType("Area 2-D", values("Sales"), false);
        // A single type may change to a donut even though the donut's coordinate differs; the
        // result has a primary layer only.
        def.changeType("Area 2-D", "Donut 2-D", false);
        assertTrue(def.isDonutType());
        ChartRenderInfo info = new ChartRenderInfo();
        def.getCoordinateInfo(info);
        assertNotNull(info.primLayer);
        assertNull(info.secLayer);

        def.changeType("Donut 2-D", "Bench 3-D", false);
        assertFalse(def.isDonutType());
        assertTrue(def.is3DEffect());
        info = new ChartRenderInfo();
        def.getCoordinateInfo(info);
        assertNotNull(info.primLayer);
        assertTrue(info.is3DEffect);

        // Removing the only type leaves no primary layer.
        def.removeType("Bench 3-D", false);
        info = new ChartRenderInfo();
        def.getCoordinateInfo(info);
        assertNull(info.primLayer);

        def.addType("Bar 2-D", false);
        def.addType("Line 2-D", values("A"), true);
        def.addType("Area 2-D", values("B"), true);
        // The new type takes the old one's place (index 1) and keeps its Y2 axis info of 1.
        def.changeType("Line 2-D", "Stacked Bar 2-D", true);
        assertEquals(Arrays.asList("Bar 2-D", "Stacked Bar 2-D", "Area 2-D"), def.getChartDatasetSequence());
        assertEquals(1, def.getChartDataSetInfos()[1].getAxisInfo());
    }

    /** Moving to a bullet keeps the first value and writes the split; leaving it applies the split. */
    @Test
    public void bulletSplit()
    {
        ChartDefinition def = new ChartDefinition();
        def.addType("Bar 2-D", values("A", "B", "C"), false);
        // Of the three values only A is kept, and the split is recorded as "0;0;1".
        def.changeType("Bar 2-D", "Bullet 2-D", false);
        assertEquals("0;0;1", def.getDataSplitSize());
        assertArrayEquals(new String[] { "A" }, def.getIndexedValueNames());
        ChartDefinition copy = new ChartDefinition();
        copy.readFromString(def.writeToString());
        assertEquals("0;0;1", copy.getDataSplitSize());
        ChartDefinition unsplit = new ChartDefinition();
        // A bullet added directly, not changed into, writes no split, so the copy reads back null.
        unsplit.addType("Bullet 2-D", values("A"), false);
        copy = new ChartDefinition();
        copy.readFromString(unsplit.writeToString());
        assertNull(copy.getDataSplitSize());

        def.addValuesToExistType("Bullet 2-D", values("A", "B", "C", "D", "E", "F"), false);
        def.setDataSplitSize("2;1;3");
        // With split 2;1;3 over A to F, leaving the bullet keeps the values after the first 2 + 1,
        // that is D, E and F, and the split becomes "0;0;3".
        def.changeType("Bullet 2-D", "Line 2-D", false);
        assertEquals("0;0;3", def.getDataSplitSize());
        assertArrayEquals(new String[] { "D", "E", "F" }, def.getIndexedValueNames());
    }

    /** A "^" starts the Y2 section; the details of every Y2 type are read back. */
    @Test
    public void everySecondaryTypeIsRead()
    {
        ChartDefinition def = new ChartDefinition();
        def.addType("Bar 2-D", values("A"), false);
        def.addType("Line 2-D", values("B"), true);
        def.addType("Area 2-D", values("C"), true);
        def.getShowValueGotoDetailFields("Line 2-D", "B", true).add("X");
        def.getShowValueGotoDetailFields("Area 2-D", "C", true).add("Y");
        String details = def.toShowValuesGotoDetailFieldsString();
        // Both Y2 types follow the single "^" marker.
        assertEquals("BAR 2-D@A=;^LINE 2-D@B=X,;AREA 2-D@C=Y,;", details);
        ChartDefinition copy = new ChartDefinition();
        copy.readFromString(def.writeToString());
        copy.loadFromShowValuesGotoDetailFieldsString(details);
        assertEquals(Arrays.asList("X"), copy.getShowValueGotoDetailFields("Line 2-D", "B", true));
        assertEquals(Arrays.asList("Y"), copy.getShowValueGotoDetailFields("Area 2-D", "C", true));
    }

    /** Broken goto-detail text clears both tables. */
    @Test
    public void badGotoDetailStringClearsDetails()
    {
        ChartDefinition def = new ChartDefinition();
        def.addType("Bar 2-D", values("Sales"), false);
        // Field names are trimmed, empty fields and the empty ";;" entry are skipped, and an entry
        // naming no known type and value is ignored.
        def.loadFromShowValuesGotoDetailFieldsString("BAR 2-D@SALES= ID , ,X;;IGNORED=Y;");
        assertEquals(Arrays.asList("ID", "X"), def.getShowValueGotoDetailFields("Bar 2-D", "Sales", false));
        // An entry without "=" clears the tables, so the earlier "ID" is lost.
        def.loadFromShowValuesGotoDetailFieldsString("BAR 2-D@SALES=ID;NO-SEPARATOR;");
        // After clearing, the lookup gives an empty list rather than null.
        assertEquals(0, def.getShowValueGotoDetailFields("Bar 2-D", "Sales", false).size());
    }
}
