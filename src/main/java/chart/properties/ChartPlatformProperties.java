package chart.properties;

import java.util.Map;

/**
 * Properties of the chart platform: background (white, light grey border), anti-aliasing, legend
 * visibility and the line styles bound to legend label texts.
 */
public class ChartPlatformProperties extends ChartComponentProperties {

    private boolean antiAliasing = true;
    private boolean showLegend = true;
    // label text -> ChartLineStyle
    private Map bindedLineStyles;

    public boolean isAntiAliasing() {
        return antiAliasing;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /** Line styles bound to legend label texts (text -> ChartLineStyle), or null for none. */
    public Map getBindedLineStyles() {
        return bindedLineStyles;
    }
}
