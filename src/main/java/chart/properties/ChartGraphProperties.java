package chart.properties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartLineStyle;
import chart.graphics.ChartPenStyle;

/**
 * Properties of the graphs drawn on a coordinate paper: contour, bars, line nodes and line styles,
 * value labels, 2D depth, radar and bullet settings.
 */
public class ChartGraphProperties {

    // ChartNodeProperties, used in turn by line series
    private List lineNodeList = new ArrayList();
    // ChartLineStyle, used in turn by line series; null = none
    private List lineStyleList;
    // ChartFillPattern, used in turn by area series; null = the platform's palette
    private List areaPatternList;
    private String bulletDataSize = "1;1;1";
    private ChartFillPattern[] qualitativeRangesColorList;
    private ChartFillPattern[] comparativeMeasureColorList;
    private int qualitativeRangesWidth = 80;
    private int comparativeMeasureWidth = 70;
    private int specialFeatureMeasureWidth = 50;
    private boolean horizontal;
    private boolean contour = true;
    private ChartPenStyle contourPen = ChartComponentProperties.createPen(Color.darkGray, 1f);
    private boolean varyColorbyValues;
    private float barWidth = 0.6f;
    // 0 = no value labels
    private int valueLabelType;
    private int lineNodeWidth = 6;
    private int lineNodeHeight = 6;
    private int lineNodeStyle;
    private boolean useDropline;
    private int depthDirection = 45;
    private float depth;
    private int radarArrowStyle;
    private boolean radarIsFill = true;
    private int radarFillTransparence = 128;
    private float lineThickness = 1.5f;

    public ChartGraphProperties() {
        lineNodeList.add(new ChartNodeProperties());
    }

    public List getLineNodeList() {
        return lineNodeList;
    }

    public void setLineNodeList(List lineNodeList) {
        this.lineNodeList = lineNodeList;
    }

    /** The line style list as an array, or null when there is none. */
    public ChartLineStyle[] getLineStyles() {
        if (lineStyleList == null) {
            return null;
        }
        return (ChartLineStyle[]) lineStyleList.toArray(new ChartLineStyle[lineStyleList.size()]);
    }

    public List getLineStyleList() {
        return lineStyleList;
    }

    public void setLineStyleList(List lineStyleList) {
        this.lineStyleList = lineStyleList;
    }

    public List getAreaPatternList() {
        return areaPatternList;
    }

    public void setAreaPatternList(List areaPatternList) {
        this.areaPatternList = areaPatternList;
    }

    /** Relative sizes of the bullet parts, ";"-separated ints. */
    public void setBulletDataSize(String bulletDataSize) {
        this.bulletDataSize = bulletDataSize;
    }

    public void setQualitativeRangesColorList(ChartFillPattern[] patterns) {
        this.qualitativeRangesColorList = patterns;
    }

    public void setComparativeMeasureColorList(ChartFillPattern[] patterns) {
        this.comparativeMeasureColorList = patterns;
    }

    public void setQualitativeRangesWidth(int width) {
        this.qualitativeRangesWidth = width;
    }

    public void setComparativeMeasureWidth(int width) {
        this.comparativeMeasureWidth = width;
    }

    public void setSpecialFeatureMeasureWidth(int width) {
        this.specialFeatureMeasureWidth = width;
    }

    public boolean getIsHorizontal() {
        return horizontal;
    }

    public void setIsHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isContour() {
        return contour;
    }

    public void setContour(boolean contour) {
        this.contour = contour;
    }

    public ChartPenStyle getContourPen() {
        return contourPen;
    }

    public boolean isVaryColorbyValues() {
        return varyColorbyValues;
    }

    public void setVaryColorbyValues(boolean vary) {
        this.varyColorbyValues = vary;
    }

    /** Share (0..1) of a category unit a bar takes. */
    public float getBarWidth() {
        return barWidth;
    }

    public int getValueLabelType() {
        return valueLabelType;
    }

    public int getLineNodeWidth() {
        return lineNodeWidth;
    }

    public int getLineNodeHeight() {
        return lineNodeHeight;
    }

    public int getLineNodeStyle() {
        return lineNodeStyle;
    }

    public boolean isUseDropline() {
        return useDropline;
    }

    /** Direction of the 2D depth offset in degrees. */
    public int getDepthDirection() {
        return depthDirection;
    }

    /** Total 2D depth in pixels, shared by the charts of a layer; 0 = flat. */
    public float getDepth() {
        return depth;
    }

    public int getRadarArrowStyle() {
        return radarArrowStyle;
    }

    public boolean isRadarIsFill() {
        return radarIsFill;
    }

    /** Alpha (0 invisible .. 255 opaque) of the radar fill. */
    public int getRadarFillTransparence() {
        return radarFillTransparence;
    }

    public float getLineThickness() {
        return lineThickness;
    }
}
