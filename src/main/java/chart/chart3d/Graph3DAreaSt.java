package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * 3D areas, one slab per series, the series one behind the other along Z.
 */
public class Graph3DAreaSt extends Chart3DObject {

    /** Part of each series' depth left free on either side. */
    protected float gap;

    public Graph3DAreaSt(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
        outline = false;
    }

    protected void build() {
        values(false, false);
        float[] xs = tickPositions();
        float r = paper.length[2] / row;
        for (int i = 0; i < row; i++) {
            addRibbon(i, xs, ys(low[i]), ys(high[i]), r * (i + gap), r * (i + 1 - gap));
        }
    }
}
