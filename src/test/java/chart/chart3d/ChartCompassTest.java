/*
 * Tests ChartCompass fitting and face detection against views built the way the paper builds them,
 * then checks a painted paper's walls, axis labels and grid hits. corners projects a box's eight
 * corners through a matrix. view chains centring, rotation, mirroring and a depth shift onto a
 * unit matrix with perspective. The fit test repeats view, transform and adjustDistance, adding
 * each returned step to the shift until the step drops to 1 or less.
 */
package chart.chart3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import chart.ChartPlatform;
import chart.chart2d.Graph2DTest;

import java.awt.Rectangle;
import java.awt.Shape;

import org.junit.Test;

public class ChartCompassTest {

    /**
     * Bits 0, 1 and 2 of i pick either 0 or the full size along x, y and z, so i = 5 gives
     * (2*half[0], 0, 2*half[2]).
     */
    static float[][] corners(float[] half, ChartMatrix m) {
        float[][] t = new float[8][];
        for (int i = 0; i < 8; i++) {
            t[i] = m.transform((i & 1) * 2 * half[0], (i >> 1 & 1) * 2 * half[1],
                               (i >> 2 & 1) * 2 * half[2]);
        }
        return t;
    }

    // The paper's build: centre, turn, mirror to the screen centre, then away by shift.
    static ChartMatrix view(float[] half, ChartMatrix rotation, float shift, boolean bench) {
        ChartMatrix m = ChartMatrixTest.unit();
        // Sets the perspective centre to (200, 150), the same point the mirror step later shifts
        // the box to.
        m.setVisualEffect(200, 150, 150);
        // Moving the box's middle to the origin makes the rotation turn it about its own centre.
        m.shift(-half[0], -half[1], -half[2]);
        m.mul(rotation);
        ChartMatrix m1 = new ChartMatrix();
        if (bench) {
            m1.benchmarkmirror();
        }
        else {
            m1.mirror();
        }
        // A larger shift pushes the box deeper, so the perspective draws it smaller.
        m1.shift(200, 150, -shift);
        m.mul(m1);
        return m;
    }

    @Test
    public void adjustDistanceLoopFitsTheBoxIntoTheBounds() {
        float[] half = {100, 80, 40};
        // Half sizes match the box that corners projects; the last argument is 0 here and 1 for
        // the bench view below.
        ChartCompass compass = new ChartCompass(half[0], half[1], half[2], 0);
        float shift = 0, d;
        int passes = 0;
        ChartMatrix m;
        do {
            m = view(half, new ChartMatrix(), shift, false);
            compass.transform(m);
            // The bound checks below read these arguments as x from 140 to 260 and y from 80 to
            // 220.
            d = compass.adjustDistance(260, 140, 220, 80);
            shift += d;
            passes++;
        }
        while (d > 1);
        assertTrue(passes <= 3);
        float minX = 999, maxX = 0, minY = 999, maxY = 0;
        float[][] t = corners(half, m);
        for (int i = 0; i < 8; i++) {
            minX = Math.min(minX, t[i][0]);
            maxX = Math.max(maxX, t[i][0]);
            minY = Math.min(minY, t[i][1]);
            maxY = Math.max(maxY, t[i][1]);
        }
        // One pixel of slack on each side allows for float rounding of the projected corners.
        assertTrue(minX >= 139 && maxX <= 261 && minY >= 79 && maxY <= 221);
        // tight: the widest side touches its bound
        assertTrue(maxX - minX > 118 || maxY - minY > 138);
    }

    @Test
    public void shownFaceMarksFrontFaces() {
        float[] half = {100, 80, 40};
        ChartMatrix turned = new ChartMatrix();
        turned.yrot(-40);
        // default view: from the front, left and above, so x far, y top and z near are in front
        assertEquals(2 | 8 | 16, new ChartCompass(100, 80, 40, 0)
            .shownFace(corners(half, view(half, new ChartMatrix(), 300, false)), 0));
        // The bench mirror with compass mode 1 reports the same faces as the plain mirror with
        // mode 0.
        assertEquals(2 | 8 | 16, new ChartCompass(100, 80, 40, 1)
            .shownFace(corners(half, view(half, new ChartMatrix(), 300, true)), 0));
        // turned to look from the right: the near x face comes to the front
        assertEquals(1 | 8 | 16, new ChartCompass(100, 80, 40, 0)
            .shownFace(corners(half, view(half, turned, 300, false)), 0));
    }

    @Test
    public void paperPlacesAxesOnTheWallsAndHitsLabelsGridAndWalls() {
        ChartPlatform platform = Graph2DTest.platform("Bar 3-D", Chart3DGraphTest.DATA);
        Graph2DTest.paint(platform);
        Chart3DPaper paper = (Chart3DPaper) platform.getChartCoordinatePaper();
        Rectangle b = paper.getBounds();
        // side wall at x = 0 and back wall at the far z
        assertEquals(1 | 32, paper.getShownFace());

        Rectangle label = paper.getAxisXShapes()[1].getBounds();
        assertEquals("b", paper.getHintValue((int) label.getCenterX(), (int) label.getCenterY())[0]);
        assertEquals("b", paper.getXDim());

        float[] l = paper.getLength();
        // A point on the x = 0 side wall, at full y and half depth. Transformed points are
        // paper-local, so the bounds origin is added before the hit test.
        float[] p = paper.transformMatrix.transform(0, l[1], l[2] / 2);
        assertSame(paper.gridY, paper.getChartObject((int) p[0] + b.x, (int) p[1] + b.y));
        // A point just off the x = 0 edge, five sixths of the way up the y length and at full z,
        // which hits the back wall and not a grid line.
        p = paper.transformMatrix.transform(l[0] * 0.02f, l[1] * 5 / 6, l[2]);
        assertSame(paper.getWalls().getWallXY(),
                   paper.getChartObject((int) p[0] + b.x, (int) p[1] + b.y));
        assertEquals(1, paper.getWalls().getWallXY().getStatus());
        Shape[] y = paper.getAxisYShapes();
        // Expects one shape per y axis label.
        assertEquals(paper.axisY.getLabels().length, y.length);
    }
}
