/*
 * Tests ChartMatrix arithmetic on single points: rotations, the order in which mul composes,
 * copies made through getMatrix and reset, the two mirrors, and the perspective set by
 * setVisualEffect. Starting from unit(), the third transformed component comes back as -z, and the
 * expected values carry that sign.
 */
package chart.chart3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ChartMatrixTest {

    static ChartMatrix unit() {
        ChartMatrix m = new ChartMatrix();
        m.unit();
        return m;
    }

    @Test
    public void rotationsTurnFrontDownAndBackRight() {
        ChartMatrix m = unit();
        m.xrot(90);
        assertArrayEquals(new float[] {0, -1, 0}, m.transform(0, 0, -1), 1e-6f);
        m = unit();
        m.yrot(90);
        // depth is reported as -z: the point moved to the right is level with the centre
        assertArrayEquals(new float[] {1, 0, 0}, m.transform(0, 0, 1), 1e-6f);
    }

    @Test
    public void mulAppliesTheOtherAfterThis() {
        ChartMatrix a = unit();
        a.shift(1, 2, 3);
        ChartMatrix b = unit();
        b.scale(2, 2, 2);
        a.mul(b);
        // a shifts and then b scales: (1,1,1) becomes (2,3,4), then (4,6,8), and the depth is
        // reported as -8.
        assertArrayEquals(new float[] {4, 6, -8}, a.transform(1, 1, 1), 1e-6f);
        b.mul(a);
        // Now b's scale runs first, and a's shift and scale follow: (2,2,2), then (3,4,5), then
        // (6,8,10).
        assertArrayEquals(new float[] {6, 8, -10}, b.transform(1, 1, 1), 1e-6f);
    }

    @Test
    public void resetTakesBackGetMatrixAndNullIsTheDefaultView() {
        ChartMatrix m = new ChartMatrix();
        m.xrot(30);
        float[][] copy = m.getMatrix();
        ChartMatrix r = new ChartMatrix();
        r.reset(copy);
        assertArrayEquals(m.transform(3, 4, 5), r.transform(3, 4, 5), 1e-6f);
        // getMatrix hands out a copy, so writing to it leaves m unchanged.
        copy[0][3] = 99;
        assertNotEquals(99, m.getMatrix()[0][3], 0);
        r.reset(null);
        assertArrayEquals(new ChartMatrix().transform(3, 4, 5), r.transform(3, 4, 5), 1e-6f);
    }

    @Test
    public void mirrorsAndPerspective() {
        ChartMatrix m = new ChartMatrix();
        m.mirror();
        assertArrayEquals(new float[] {1, -2, 3}, m.transform(1, 2, 3), 1e-6f);
        m.benchmarkmirror();
        assertArrayEquals(new float[] {2, -1, 3}, m.transform(1, 2, 3), 1e-6f);
        // a point 1000 behind the view plane, viewer 1000 in front: drawn at half its offset
        m = unit();
        m.setVisualEffect(100, 100, 1000);
        m.shift(0, 0, -1000);
        // With centre (100,100), a point at depth 1000 seen from distance 1000 has its offsets
        // halved: x = 100 + 200/2 = 200 and y = 100 - 100/2 = 50.
        assertArrayEquals(new float[] {200, 50, 1000}, m.transform(300, 0, 0), 1e-4f);
        // unit() clears the shift and the perspective, so the point comes back where it started.
        m.unit();
        assertArrayEquals(new float[] {300, 0, 0}, m.transform(300, 0, 0), 1e-6f);
    }
}
