/*
 * Holds the settings a coordinate paper reads to draw its graph, axes, tips and view. The
 * constructor runs after the superclass field initializer has built a bordered background, and
 * replaces it with a borderless one. Each nested properties object is created once per paper and
 * returned by its getter as the same instance, so callers change settings by editing that object
 * in place. Only the Y axis gets numeric axis properties; X and Z use the plain axis properties.
 */
package chart.properties;

import chart.graphics.ChartBackground;
import chart.graphics.ChartTextStyle;

/**
 * Properties of a coordinate paper: background (white, no border), tips and their text style,
 * graph properties, the three axes and their visibility, margins, and the view: pie angles, 3D
 * rotation matrix (null = default view), scale and perspective (0 = the paper's default).
 */
public class ChartCoordinatePaperProperties extends ChartComponentProperties {

    private boolean showTips = true;
    /**
     * createTextStyle builds a new style on each call, so editing this paper's hint style leaves
     * other components' styles unchanged.
     */
    private ChartTextStyle hintTextStyle = createTextStyle();
    private ChartGraphProperties graphProperties = new ChartGraphProperties();
    private ChartAxisProperties axisXProperties = new ChartAxisProperties();
    private ChartNumericAxisProperties axisYProperties = new ChartNumericAxisProperties();
    /**
     * X and Z each start with a scroll strip share of 15 percent and with label tips on.
     */
    private ChartAxisProperties axisZProperties = new ChartAxisProperties();
    private boolean showAxisX = true;
    private boolean showAxisY = true;
    private boolean showAxisY2 = true;
    private boolean showAxisZ = true;
    /**
     * Both angles start at 0, which by the getters' ranges means an unrotated pie seen from above.
     */
    private float angleX;
    private float angleY;
    /**
     * Null until a matrix is set; the getter and setter pass the same array object, so changing
     * its cells later changes this paper's view.
     */
    private float[][] rotationMatrix;
    /**
     * A scale of 1 on each axis leaves the view at its unscaled size.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float scaleZ = 1f;
    private int perspective;
    /**
     * Each side starts with the same margin of 10.
     */
    private float topMargin = 10f;
    private float leftMargin = 10f;
    private float bottomMargin = 10f;
    private float rightMargin = 10f;
    private boolean reversePaintingOrder;

    public ChartCoordinatePaperProperties() {
        // The superclass initializer set a background with border style 1; this replaces it with
        // one whose border style is NO_BORDER (0). The fill is still white and the pen still light
        // grey.
        setBackground(createBackground(ChartBackground.NO_BORDER));
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public ChartTextStyle getHintTextStyle() {
        return hintTextStyle;
    }

    public ChartGraphProperties getGraphProperties() {
        return graphProperties;
    }

    public ChartAxisProperties getAxisXProperties() {
        return axisXProperties;
    }

    public ChartNumericAxisProperties getAxisYProperties() {
        return axisYProperties;
    }

    public ChartAxisProperties getAxisZProperties() {
        return axisZProperties;
    }

    public boolean isShowAxisX() {
        return showAxisX;
    }

    public void setShowAxisX(boolean show) {
        this.showAxisX = show;
    }

    public boolean isShowAxisY() {
        return showAxisY;
    }

    public void setShowAxisY(boolean show) {
        this.showAxisY = show;
    }

    /** True when the secondary value axis is shown (for charts that have one). */
    public boolean isShowAxisY2() {
        return showAxisY2;
    }

    public void setShowAxisY2(boolean show) {
        this.showAxisY2 = show;
    }

    public boolean isShowAxisZ() {
        return showAxisZ;
    }

    /** Pie rotation in degrees, 0..360. */
    public float getAngleX() {
        return angleX;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    /** Pie tilt in degrees, 0 (seen from above) .. 90 (seen edge-on). */
    public float getAngleY() {
        return angleY;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public float[][] getRotationMatrix() {
        return rotationMatrix;
    }

    public void setRotationMatrix(float[][] rotationMatrix) {
        this.rotationMatrix = rotationMatrix;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public int getPerspective() {
        return perspective;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(float margin) {
        this.topMargin = margin;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(float margin) {
        this.leftMargin = margin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(float margin) {
        this.bottomMargin = margin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(float margin) {
        this.rightMargin = margin;
    }

    public boolean isReversePaintingOrder() {
        return reversePaintingOrder;
    }

    /**
     * False by default, so painting keeps its normal order until this is set.
     */
    public void setReversePaintingOrder(boolean reverse) {
        this.reversePaintingOrder = reverse;
    }
}
