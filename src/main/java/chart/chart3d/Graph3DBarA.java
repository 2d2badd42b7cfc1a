/*
 * Lays each series' bars in its own depth slice of paper.length[2] / row, each bar filling the
 * middle 70% of its category slot and its slice.
 */
package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * 3D bars with each series in its own row along Z.
 */
public class Graph3DBarA extends Chart3DObject {

    public Graph3DBarA(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
    }

    protected void build() {
        values(false, false);
        float u = paper.unit[0];
        float r = paper.length[2] / row;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // With a unit of 40, category 2 spans x from 86 to 114, leaving 6 free on each
                // side.
                addBar(i, j, u * (j + 0.15f), u * (j + 0.85f), r * (i + 0.15f), r * (i + 0.85f));
            }
        }
    }
}
