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

    public void setNFillClr(Color nFillClr) {
        this.nFillClr = nFillClr;
    }

    public int getNFillClrTrans() {
        return nFillClrTrans;
    }

    public void setNFillClrTrans(int nFillClrTrans) {
        this.nFillClrTrans = nFillClrTrans;
    }

    /** Dash pattern of the border (ChartPenStyle.SOLID, DASH, ...). */
    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public float getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

    public Color getBorderClr() {
        return borderClr;
    }

    public void setBorderClr(Color borderClr) {
        this.borderClr = borderClr;
    }

    public int getBorderClrTrans() {
        return borderClrTrans;
    }

    public void setBorderClrTrans(int borderClrTrans) {
        this.borderClrTrans = borderClrTrans;
    }
}
