package chart.chart3d;

/**
 * A 4x4 transform of the 3D charts, with an optional perspective.
 * <p>
 * Points are columns {x, y, z, 1}. Every operation (shift, scale, xrot, yrot, mul) is applied
 * AFTER the ones already held, so <code>m.shift(..); m.mul(r); m.scale(..)</code> first shifts a
 * point, then turns it, then scales it. The model space has x to the right, y up and z going
 * into the screen (away from the viewer); {@link #mirror()} turns it into screen space (y down,
 * the viewer on the +z side; {@link #transform(float, float, float)} reports the depth as -z).
 * A new matrix holds the default view rotation (see
 * {@link #reset(float[][])}), so a drag accumulated into it starts from the view on screen.
 */
public class ChartMatrix {

    // Default view: turned about the vertical axis, then tilted to look from above.
    private static final double DEFAULT_YROT = 20;
    private static final double DEFAULT_XROT = 15;

    float[][] m = new float[4][4];

    // Perspective: centre of the view and the viewer's distance (0 = none)
    float visualX, visualY, distance;

    public ChartMatrix() {
        reset(null);
    }

    /**
     * Sets the identity and removes the perspective.
     */
    public void unit() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                m[i][j] = i == j ? 1 : 0;
            }
        }
        distance = 0;
    }

    /**
     * Copies a 4x4 matrix (as given by {@link #getMatrix()}); null gives the default view
     * rotation.
     */
    public void reset(float[][] matrix) {
        unit();
        if (matrix == null) {
            yrot(DEFAULT_YROT);
            xrot(DEFAULT_XROT);
            return;
        }
        for (int i = 0; i < 4; i++) {
            System.arraycopy(matrix[i], 0, m[i], 0, 4);
        }
    }

    /**
     * @return a copy of the 4x4 matrix
     */
    public float[][] getMatrix() {
        float[][] copy = new float[4][4];
        for (int i = 0; i < 4; i++) {
            System.arraycopy(m[i], 0, copy[i], 0, 4);
        }
        return copy;
    }

    /**
     * Turns about the x axis; a positive angle (degrees) moves the front (z &lt; 0) down.
     */
    public void xrot(double angle) {
        double a = Math.toRadians(angle);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        apply(new float[][] {
              {1, 0, 0, 0}, {0, c, s, 0}, {0, -s, c, 0}, {0, 0, 0, 1}});
    }

    /**
     * Turns about the y axis; a positive angle (degrees) moves the back (z &gt; 0) to the right.
     */
    public void yrot(double angle) {
        double a = Math.toRadians(angle);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        apply(new float[][] {
              {c, 0, s, 0}, {0, 1, 0, 0}, {-s, 0, c, 0}, {0, 0, 0, 1}});
    }

    /**
     * Appends the other transform: the result first does this one, then the other. The
     * perspective of this matrix is kept.
     */
    public void mul(ChartMatrix other) {
        apply(other.m);
    }

    public void shift(float dx, float dy, float dz) {
        apply(new float[][] {
              {1, 0, 0, dx}, {0, 1, 0, dy}, {0, 0, 1, dz}, {0, 0, 0, 1}});
    }

    public void scale(float sx, float sy, float sz) {
        apply(new float[][] {
              {sx, 0, 0, 0}, {0, sy, 0, 0}, {0, 0, sz, 0}, {0, 0, 0, 1}});
    }

    /**
     * Sets the model-to-screen mirror: y up becomes y down and z into the screen becomes z
     * towards the viewer (x unchanged). Replaces what the matrix held.
     */
    public void mirror() {
        unit();
        m[1][1] = -1;
        m[2][2] = -1;
    }

    /**
     * Sets the mirror of the bench (horizontal) charts: model x runs up the screen, model y runs
     * to the right, z as in {@link #mirror()}. Replaces what the matrix held.
     */
    public void benchmarkmirror() {
        unit();
        m[0][0] = 0;
        m[0][1] = 1;
        m[1][0] = -1;
        m[1][1] = 0;
        m[2][2] = -1;
    }

    /**
     * Sets the perspective: the viewer stands at distance on the +z side of the point (x, y);
     * a point at depth z is drawn scaled by distance / (distance - z) towards (x, y).
     */
    public void setVisualEffect(float x, float y, float distance) {
        this.visualX = x;
        this.visualY = y;
        this.distance = distance;
    }

    /**
     * Transforms one point.
     * @return {x, y, depth}: screen x and y (with perspective) and the depth, greater = farther
     *         from the viewer
     */
    public float[] transform(float x, float y, float z) {
        float[] p = new float[3];
        for (int i = 0; i < 3; i++) {
            p[i] = m[i][0] * x + m[i][1] * y + m[i][2] * z + m[i][3];
        }
        if (distance != 0) {
            float f = distance / (distance - p[2]);
            p[0] = visualX + (p[0] - visualX) * f;
            p[1] = visualY + (p[1] - visualY) * f;
        }
        p[2] = -p[2];
        return p;
    }

    /**
     * Transforms each {x, y, z} of points: out[i] gets the new array that
     * {@link #transform(float, float, float)} gives for points[i].
     */
    public void transform(float[][] points, float[][] out) {
        for (int i = 0; i < points.length; i++) {
            out[i] = transform(points[i][0], points[i][1], points[i][2]);
        }
    }

    // m = a * m
    private void apply(float[][] a) {
        float[][] r = new float[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                r[i][j] = a[i][0] * m[0][j] + a[i][1] * m[1][j] + a[i][2] * m[2][j]
                    + a[i][3] * m[3][j];
            }
        }
        m = r;
    }
}
