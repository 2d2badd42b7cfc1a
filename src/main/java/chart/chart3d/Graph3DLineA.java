package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * 3D lines: each series a tape of fixed thickness in its own row along Z.
 */
public class Graph3DLineA extends Chart3DObject {

    /** Half the thickness of the tape in pixels. */
    private static final float HALF_THICKNESS = 3f;

    public Graph3DLineA(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
        outline = false;
    }

    protected void build() {
        values(false, false);
        float[] xs = tickPositions();
        float r = paper.length[2] / row;
        for (int i = 0; i < row; i++) {
            float[] top = ys(high[i]);
            float[] bottom = new float[col];
            for (int j = 0; j < col; j++) {
                bottom[j] = top[j] - HALF_THICKNESS;
                top[j] += HALF_THICKNESS;
            }
            addRibbon(i, xs, bottom, top, r * (i + 0.3f), r * (i + 0.7f));
        }
    }
}
