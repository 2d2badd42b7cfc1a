package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * 3D areas stacked in one row as shares of their category's sum (0..1 on the value axis).
 */
public class Graph3DAreaP extends Chart3DObject {

    public Graph3DAreaP(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
        outline = false;
    }

    protected void build() {
        values(true, true);
        float[] xs = tickPositions();
        float[] z = oneRow();
        for (int i = 0; i < row; i++) {
            addRibbon(i, xs, ys(low[i]), ys(high[i]), z[0], z[1]);
        }
    }
}
