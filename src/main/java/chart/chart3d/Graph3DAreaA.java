package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * 3D areas with each series in its own, separated row along Z.
 */
public class Graph3DAreaA extends Graph3DAreaSt {

    public Graph3DAreaA(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
        gap = 0.15f;
    }
}
