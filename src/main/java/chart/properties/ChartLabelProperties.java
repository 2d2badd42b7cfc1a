package chart.properties;

import chart.ChartLabel;
import chart.graphics.ChartIcon;
import chart.graphics.ChartTextStyle;

/**
 * Style of a label: icon (10 x 10), text style, icon alignment, gap between icon and text, text
 * and text alignment. Labels have no background by default.
 */
public class ChartLabelProperties extends ChartComponentProperties implements Cloneable {

    private ChartIcon icon = new ChartIcon();
    private ChartTextStyle textStyle = createTextStyle();
    private int iconAlignment = ChartLabel.ICON_LEFT;
    private int iconTextGap = 4;
    private String text;
    private int textAlignment;

    public ChartLabelProperties() {
        setBackground(null);
    }

    public ChartIcon getIcon() {
        return icon;
    }

    public ChartTextStyle getTextStyle() {
        return textStyle;
    }

    public int getIconAlignment() {
        return iconAlignment;
    }

    public int getIconTextGap() {
        return iconTextGap;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    /** Copies the properties; icon and text style are copied too, the background is shared. */
    public Object clone() {
        try {
            ChartLabelProperties copy = (ChartLabelProperties) super.clone();
            copy.icon = (ChartIcon) icon.clone();
            copy.textStyle = (ChartTextStyle) textStyle.clone();
            return copy;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
