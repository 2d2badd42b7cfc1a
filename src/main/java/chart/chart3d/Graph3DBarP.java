package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * 3D bars stacked in one row as shares of their category's sum (0..1 on the value axis).
 */
public class Graph3DBarP extends Graph3DBarSi {

    public Graph3DBarP(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
        percent = true;
    }
}
