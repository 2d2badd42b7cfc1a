package chart.properties;

import java.awt.Color;

/**
 * Marker of a line node: shape style, fill colour and border (dash style, thickness, colour).
 * Transparencies are alphas: 255 (the default) opaque, 0 invisible.
 */
public class ChartNodeProperties {

    private int shapeStyle;
    private Color nFillClr = Color.white;
    private int nFillClrTrans = 255;
    private int borderStyle;
    private float borderThickness = 1f;
    private Color borderClr = Color.black;
    private int borderClrTrans = 255;

    public ChartNodeProperties() {
    }

    public int getShapeStyle() {
        return shapeStyle;
    }

    public void setShapeStyle(int shapeStyle) {
        this.shapeStyle = shapeStyle;
    }

    public Color getNFillClr() {
        return nFillClr;
    }

    public int getNFillClrTrans() {
        return nFillClrTrans;
    }

    /** Dash pattern of the border (0 solid, ChartPenStyle.DASH, ...). */
    public int getBorderStyle() {
        return borderStyle;
    }

    public float getBorderThickness() {
        return borderThickness;
    }

    public Color getBorderClr() {
        return borderClr;
    }

    public int getBorderClrTrans() {
        return borderClrTrans;
    }
}
