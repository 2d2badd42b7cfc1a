package chart.chart3d;

import chart.data.ChartTypeInfo;

/**
 * The box of a 3D chart seen through the current transform: tells how far the scene must move
 * away from the viewer to fit the screen bounds, and which faces of a box are at the back.
 * <p>
 * Corner i of a box has x at its far side when bit 0 of i is set, y when bit 1 is set and z when
 * bit 2 is set. Face 2k of a box lies at the near side of axis k (x, y, z for k = 0, 1, 2) and
 * face 2k+1 at the far side.
 */
public class ChartCompass {

    // The 8 corners of the box in model space
    private float[][] vertex = new float[8][];

    // The corners after the linear part of the transform (no perspective)
    private float[][] tVertex = new float[8][3];

    // Perspective of the last transform
    private float visualX, visualY, distance;

    // The bench charts (primary type 1) are drawn through a mirror that reverses the winding.
    private int orientation;

    /**
     * @param halfLengthX half the box length along x (likewise y and z); the box runs from 0 to
     *        twice that length
     * @param chartType the chart type int
     */
    public ChartCompass(float halfLengthX, float halfLengthY, float halfLengthZ, int chartType) {
        for (int i = 0; i < 8; i++) {
            vertex[i] = new float[] {
                (i & 1) * 2 * halfLengthX, (i >> 1 & 1) * 2 * halfLengthY,
                (i >> 2 & 1) * 2 * halfLengthZ};
        }
        orientation = ChartTypeInfo.getPrimType(chartType) == 1 ? -1 : 1;
    }

    /**
     * Transforms the corners by m; {@link #adjustDistance} then reads them.
     */
    public void transform(ChartMatrix m) {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 3; j++) {
                tVertex[i][j] = m.m[j][0] * vertex[i][0] + m.m[j][1] * vertex[i][1]
                    + m.m[j][2] * vertex[i][2] + m.m[j][3];
            }
        }
        visualX = m.visualX;
        visualY = m.visualY;
        distance = m.distance;
    }

    /**
     * Gets how far the scene must move away from the viewer (along -z, before the perspective)
     * so that every projected corner lies within the bounds; 0 when it already fits. Without a
     * perspective nothing can be gained by moving, so it is 0 too.
     */
    public float adjustDistance(float maxX, float minX, float maxY, float minY) {
        float shift = 0;
        if (distance == 0) {
            return 0;
        }
        for (int i = 0; i < 8; i++) {
            shift = Math.max(shift, need(tVertex[i][0] - visualX, maxX - visualX, tVertex[i][2]));
            shift = Math.max(shift, need(tVertex[i][0] - visualX, minX - visualX, tVertex[i][2]));
            shift = Math.max(shift, need(tVertex[i][1] - visualY, maxY - visualY, tVertex[i][2]));
            shift = Math.max(shift, need(tVertex[i][1] - visualY, minY - visualY, tVertex[i][2]));
        }
        return shift;
    }

    // The move that brings offset (from the view centre, at depth z) within bound, on the same
    // side: offset * d / (d - z + s) = bound.
    private float need(float offset, float bound, float z) {
        if (offset * bound <= 0
            || z < distance && Math.abs(offset * distance / (distance - z)) <= Math.abs(bound)) {
            return 0;
        }
        return offset * distance / bound - distance + z;
    }

    /**
     * Tells which faces of the box whose 8 transformed corners start at tVertex[index] turn
     * towards the viewer.
     * @return bit f set when face f turns towards the viewer (a front face); a clear bit means
     *         the inside of that face is seen: a back face, where a wall is shown
     */
    public int shownFace(float[][] tVertex, int index) {
        int faces = 0;
        for (int k = 0; k < 3; k++) {
            int j = 1 << ((k + 1) % 3);
            int l = 1 << ((k + 2) % 3);
            for (int side = 0; side < 2; side++) {
                int base = index + side * (1 << k);
                // The corners in the order whose normal is +k, by the right-hand rule
                float[] a = tVertex[base];
                float[] b = tVertex[base + j];
                float[] c = tVertex[base + j + l];
                float[] d = tVertex[base + l];
                float area = cross(a, b) + cross(b, c) + cross(c, d) + cross(d, a);
                // The far side's outward normal is +k; the near side's is -k.
                if ((side == 1 ? area : -area) * orientation > 0) {
                    faces |= 1 << (2 * k + side);
                }
            }
        }
        return faces;
    }

    private static float cross(float[] p, float[] q) {
        return p[0] * q[1] - q[0] * p[1];
    }
}
