package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * 3D bars side by side in one row: the series of a category share its slot.
 */
public class Graph3DBarSt extends Chart3DObject {

    public Graph3DBarSt(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
    }

    protected void build() {
        values(false, false);
        float u = paper.unit[0];
        float w = u * 0.7f / row;
        float[] z = oneRow();
        for (int j = 0; j < col; j++) {
            for (int i = 0; i < row; i++) {
                float x = u * (j + 0.15f) + w * i;
                addBar(i, j, x, x + w, z[0], z[1]);
            }
        }
    }
}
