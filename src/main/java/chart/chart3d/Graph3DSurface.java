package chart.chart3d;

import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartShading;

/**
 * 3D surface over the category (X) and series (Z) grid, the value giving the height. The mesh is
 * cut into quarters around each grid point, so each quarter belongs to the nearest item and takes
 * the colour of the value band (value axis tick interval) of that item.
 */
public class Graph3DSurface extends Chart3DObject {

    public Graph3DSurface(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
        outline = false;
    }

    protected void build() {
        values(false, false);
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                for (int k = i - 1; k <= i + 1; k += 2) {
                    for (int l = j - 1; l <= j + 1; l += 2) {
                        if (k < 0 || k >= row || l < 0 || l >= col
                            || Float.isNaN(high[i][j] + high[i][l] + high[k][j] + high[k][l])) {
                            continue;
                        }
                        float[] a = point(i, j);
                        float[] b = point(i, l);
                        float[] d = point(k, j);
                        addFace(i, j, ChartShading.HighLightPattern(fill(i, j), shade(a, b, d)),
                                new float[][] {a, mean(a, b, a, b), mean(a, b, point(k, l), d),
                                               mean(a, d, a, d)});
                    }
                }
            }
        }
    }

    /**
     * Fill of the value band holding the item's value.
     */
    protected ChartFillPattern fill(int series, int category) {
        double[] ticks = paper.getAxisY1().getTickValues();
        int band = 0;
        while (band < ticks.length - 2 && high[series][category] >= ticks[band + 1]) {
            band++;
        }
        return paper.platform.getChartFillPatternForSurface(band);
    }

    /**
     * Darkening of a face spanned by a-b and a-d: 0 when flat, up to -60 when upright.
     */
    private static int shade(float[] a, float[] b, float[] d) {
        float[] u = {b[0] - a[0], b[1] - a[1], b[2] - a[2]};
        float[] v = {d[0] - a[0], d[1] - a[1], d[2] - a[2]};
        double nx = u[1] * v[2] - u[2] * v[1];
        double ny = u[2] * v[0] - u[0] * v[2];
        double nz = u[0] * v[1] - u[1] * v[0];
        return (int) (60 * Math.abs(ny) / Math.sqrt(nx * nx + ny * ny + nz * nz)) - 60;
    }

    private float[] point(int series, int category) {
        return new float[] {category * paper.unit[0], y(high[series][category]),
                            series * paper.unit[2]};
    }

    private static float[] mean(float[] a, float[] b, float[] c, float[] d) {
        float[] m = new float[3];
        for (int n = 0; n < 3; n++) {
            m[n] = (a[n] + b[n] + c[n] + d[n]) / 4;
        }
        return m;
    }
}
