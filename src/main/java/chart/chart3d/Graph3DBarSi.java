package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * 3D bars stacked in one row: positive and negative values each stack on their own.
 */
public class Graph3DBarSi extends Chart3DObject {

    /** Stacks the share of the category's absolute sum instead of the value. */
    protected boolean percent;

    public Graph3DBarSi(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
    }

    protected void build() {
        values(true, percent);
        float u = paper.unit[0];
        float[] z = oneRow();
        for (int j = 0; j < col; j++) {
            for (int i = 0; i < row; i++) {
                addBar(i, j, u * (j + 0.15f), u * (j + 0.85f), z[0], z[1]);
            }
        }
    }
}
