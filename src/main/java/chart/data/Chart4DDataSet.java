package chart.data;

import java.util.List;

/**
 * Data set of points with four coordinates (series type 196608): open-high-low-close stock charts
 * (primary type 10). The points are read as Chart2DDataSet describes.
 */
public class Chart4DDataSet extends Chart2DDataSet {

    public Chart4DDataSet(ChartDataSetModel model, List dataList, ChartDataSetInfo info) {
        super(model, dataList, info, 4);
    }

    /**
     * Sample open-high-low-close data: each run of four groups holds open, high, low and close.
     */
    static List createData(int categoryCount, int groupCount, double min, double max) {
        return createStock(categoryCount, groupCount, min, max, 4);
    }
}
