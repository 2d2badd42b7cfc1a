package chart.data;

import java.util.List;

/**
 * Data set of points with three coordinates (series type 131072): high-low-close stock charts
 * (primary type 10) and bubble charts (primary type 9, points {x, y, size}). The points are read
 * as Chart2DDataSet describes.
 */
public class Chart3DDataSet extends Chart2DDataSet {

    public Chart3DDataSet(ChartDataSetModel model, List dataList, ChartDataSetInfo info) {
        super(model, dataList, info, 3);
    }

    /**
     * Sample high-low-close data: each run of three groups holds high, low and close.
     */
    static List createData(int categoryCount, int groupCount, double min, double max) {
        return createStock(categoryCount, groupCount, min, max, 3);
    }

    /**
     * Sample bubble data: groupCount groups of seriesCount series of categoryCount points
     * Number[]{x, y, size}; the size lies between 0 and a tenth of the y range.
     */
    static List createData(int categoryCount, int seriesCount, int groupCount, double yMin, double yMax, double xMin, double xMax) {
        return createPoints(categoryCount, seriesCount, groupCount, new double[][]{{xMin, xMax}, {yMin, yMax}, {0.0D, (yMax - yMin) / 10.0D}});
    }
}
