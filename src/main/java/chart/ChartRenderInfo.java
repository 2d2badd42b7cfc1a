package chart;

import java.util.List;

/**
 * What the painters need to know about the layers of a chart: the coordinate of the primary and
 * of the secondary layer (filled by ChartDefinition.getCoordinateInfo), the 3D flag, and the
 * legend icon style of each data set's labels (filled by ChartLegend).
 */
public class ChartRenderInfo
{
    /**
     * Null when the chart has no primary layer.
     */
    public ChartLayerRenderInfo primLayer;

    /**
     * Null when the chart has no secondary (Y2) layer.
     */
    public ChartLayerRenderInfo secLayer;

    public boolean is3DEffect;

    /**
     * One int[] of icon styles per data set.
     */
    private List legendIconStyleList;

    public void createPrimaryLayer()
    {
        primLayer = new ChartLayerRenderInfo();
    }

    public void createSecondLayer()
    {
        secLayer = new ChartLayerRenderInfo();
    }

    public void setLegendIconStyleList(List legendIconStyleList)
    {
        this.legendIconStyleList = legendIconStyleList;
    }

    /**
     * Coordinate of one layer.
     */
    public static class ChartLayerRenderInfo
    {
        /**
         * 0 pie, 1 category X / value Y, 2 bench (category Y / value X), 3 value X / value Y,
         * 4 radar, 5 polar, 6 bullet.
         */
        private int coordinateType;

        /**
         * True for the layouts with X and Y axes (coordinate types 1, 2, 3 and 6).
         */
        private boolean cartesian;

        public void setCoordinateType(int coordinateType)
        {
            this.coordinateType = coordinateType;
        }

        public void setCartesian(boolean cartesian)
        {
            this.cartesian = cartesian;
        }
    }
}
