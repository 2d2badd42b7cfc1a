package chart.properties;

import java.awt.Color;
import java.awt.Font;

import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

/**
 * Properties shared by every chart component: its background. The default is white with a
 * light grey border of 1 pixel.
 */
public class ChartComponentProperties {

    private ChartBackground background = createBackground(1);

    public ChartBackground getBackground() {
        return background;
    }

    public void setBackground(ChartBackground background) {
        this.background = background;
    }

    /** White background with a light grey 1 pixel pen and the given border style (0 = none). */
    static ChartBackground createBackground(int borderStyle) {
        return new ChartBackground(new ChartColorPattern(Color.white),
                                   createPen(Color.lightGray, 1f), borderStyle);
    }

    static ChartPenStyle createPen(Color color, float width) {
        return new ChartPenStyle(new ChartColorPattern(color), width);
    }

    /** Default text style of labels, hints and axes: Dialog, 11 pt, plain, black. */
    static ChartTextStyle createTextStyle() {
        ChartTextStyle style = new ChartTextStyle("Dialog", 11, Font.PLAIN);
        // without a fill pattern the glyphs would not be painted
        style.setForeground(Color.black);
        return style;
    }
}
