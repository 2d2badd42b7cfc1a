package chart.util;

import chart.data.ChartDataFilter;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Helpers for rendering: the percent value filter and text measuring.
 */
public class ChartRenderTools {
    /** Pattern of the percent filter built when the given filter shows no percent. */
    public static final String PERCENT_PATTERN = "0.00%";

    /** Plain context (no transform, no antialiasing, integer metrics) for measuring text. */
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, false, false);

    /**
     * Returns a filter that shows fractions as percentages (0.75 as "75.00%"). A filter that
     * already has a percent number pattern is returned as it is; otherwise a new one with the
     * pattern "0.00%" is made. The result gets the given log-scale flag.
     */
    public static ChartDataFilter constructPercentFilter(ChartDataFilter filter, boolean logScale) {
        if (filter == null || !filter.isPercent()) {
            Vector filters = new Vector();
            filters.add(new Object[]{new Integer(ChartDataFilter.NUMBER), PERCENT_PATTERN});
            filter = new ChartDataFilter();
            filter.setFilters(filters);
        }
        filter.setLogScale(logScale);
        return filter;
    }

    /**
     * Bounds of the text painted in the font, measured without antialiasing or fractional metrics.
     */
    public static Rectangle2D getStringBounds(String text, Font font) {
        return font.getStringBounds(text, RENDER_CONTEXT);
    }
}
