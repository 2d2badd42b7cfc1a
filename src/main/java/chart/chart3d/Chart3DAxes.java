package chart.chart3d;

import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * The X, Y and Z axes of a 3D chart and their grid lines. Each axis runs along an edge of the
 * box next to the walls: X along the front edge of the floor, Y up the front edge of the side
 * wall, Z along the floor edge opposite the side wall. Ticks and labels point away from the box
 * on screen; the screen shape of each painted label is recorded on its axis for tips and clicks.
 * Y grid lines run across the back and side walls, X and Z grid lines across the floor.
 */
public class Chart3DAxes {

    private static final ChartPenStyle AXIS_PEN =
        new ChartPenStyle(new ChartColorPattern(Color.DARK_GRAY), 1f);

    private static final ChartPenStyle GRID_PEN =
        new ChartPenStyle(new ChartColorPattern(new Color(190, 190, 190)), 1f);

    // Width of the band around the grid lines that selects them
    private static final BasicStroke GRID_AREA_STROKE = new BasicStroke(5f);

    private Chart3DPaper paper;

    // Per axis (0 x, 1 y, 2 z)
    private ChartAxis[] axes;
    private GridLine[] grids;

    // Positions along each axis of the labels and of the grid lines
    private float[][] labelAt = new float[3][];
    private float[][] gridAt = new float[3][];

    // After transform: ends of each axis line, the point of each label on it, the box centre
    private float[][][] ends = new float[3][][];
    private float[][][] labelPoints = new float[3][][];
    private float[] centre;
    private GeneralPath[] gridPaths = new GeneralPath[3];
    private GeneralPath[] gridAreas = new GeneralPath[3];

    public Chart3DAxes(Chart3DPaper paper) {
        this.paper = paper;
    }

    public void init() {
        axes = new ChartAxis[] {paper.axisX, paper.axisY, paper.axisZ};
        grids = new GridLine[] {paper.gridX, paper.gridY, paper.gridZ};
        for (int k = 0; k < 3; k++) {
            gridPaths[k] = new GeneralPath();
            gridAreas[k] = new GeneralPath();
        }
    }

    /**
     * Places labels and grid lines along the axes from the paper's units: a category sits in the
     * middle of its unit (on its tick for a line-unit axis), the grid lines lie between
     * categories; a Y label and grid line sit at its tick value.
     */
    public void locate() {
        for (int k = 0; k < 3; k += 2) {
            int n = axes[k].getLabels().length;
            float offset = ((ChartCategoryAxis) axes[k]).isLineUnit() ? 0 : 0.5f;
            labelAt[k] = new float[n];
            gridAt[k] = new float[Math.max(0, n - 1)];
            for (int i = 0; i < n; i++) {
                labelAt[k][i] = (i + offset) * paper.unit[k];
                if (i > 0) {
                    gridAt[k][i - 1] = i * paper.unit[k];
                }
            }
        }
        ChartNumericAxis axisY = (ChartNumericAxis) axes[1];
        double[] ticks = axisY.getTickValues();
        labelAt[1] = new float[ticks.length];
        for (int i = 0; i < ticks.length; i++) {
            labelAt[1][i] = (float) (ticks[i] - axisY.getMin()) * paper.unit[1];
        }
        gridAt[1] = labelAt[1];
    }

    /**
     * Transforms axis lines, label points and grid lines, along the box edges that the walls
     * chose for the current rotation.
     */
    public void transform(ChartMatrix m) {
        float[] length = paper.getLength();
        centre = m.transform(length[0] / 2, length[1] / 2, length[2] / 2);
        for (int k = 0; k < 3; k++) {
            ends[k] = new float[][] {point(m, k, 0, 0), point(m, k, 0, length[k])};
            labelPoints[k] = new float[labelAt[k].length][];
            for (int i = 0; i < labelAt[k].length; i++) {
                labelPoints[k][i] = point(m, k, 0, labelAt[k][i]);
            }
            gridPaths[k] = new GeneralPath();
            for (int i = 0; i < gridAt[k].length; i++) {
                for (int j = 0; j < (k == 1 ? 3 : 2); j++) {
                    float[] p = point(m, k, j + 1, gridAt[k][i]);
                    if (j == 0) {
                        gridPaths[k].moveTo(p[0], p[1]);
                    }
                    else {
                        gridPaths[k].lineTo(p[0], p[1]);
                    }
                }
            }
            gridAreas[k] = new GeneralPath(GRID_AREA_STROKE.createStrokedShape(gridPaths[k]));
        }
    }

    /**
     * The screen point of the model point at t along the axis. Route 0 is the axis edge; routes 1, 2 (and 3 for Y) are
     * the corners of the grid line at t: X from the front to the back of the floor, Z from the
     * side wall across the floor, Y across the back wall and then along the side wall.
     */
    private float[] point(ChartMatrix m, int axis, int route, float t) {
        float[] length = paper.getLength();
        Chart3DWalls walls = paper.getWalls();
        float xSide = walls.side(0) * length[0];
        float yFloor = walls.side(1) * length[1];
        float zBack = walls.side(2) * length[2];
        float xOther = length[0] - xSide;
        float zFront = length[2] - zBack;
        switch (axis) {
            case 0:
                return m.transform(t, yFloor, route == 2 ? zBack : zFront);
            case 1:
                return m.transform(route == 1 ? xOther : xSide, t,
                                   route == 0 || route == 3 ? zFront : zBack);
            default:
                return m.transform(route == 1 ? xSide : xOther, yFloor, t);
        }
    }

    public void paintGridLines(Graphics2D g) {
        for (int k = 0; k < 3; k++) {
            GRID_PEN.draw(g, gridPaths[k]);
        }
    }

    /**
     * Paints each shown axis with labels: its line, then a tick and a label for every
     * label step, and records the label shapes on the axis.
     */
    public void paint(Graphics2D g) {
        for (int k = 0; k < 3; k++) {
            ChartAxis axis = axes[k];
            String[] labels = axis.getLabels();
            if (!axis.isShow() || labels.length == 0) {
                axis.setAxisShapes(null);
                continue;
            }
            float[] a = ends[k][0];
            float[] b = ends[k][1];
            AXIS_PEN.draw(g, new Line2D.Float(a[0], a[1], b[0], b[1]));

            // Unit normal of the axis on screen, turned away from the box centre
            float nx = a[1] - b[1];
            float ny = b[0] - a[0];
            float len = (float) Math.sqrt(nx * nx + ny * ny);
            if (len == 0) {
                nx = 0;
                ny = 1;
            }
            else {
                nx /= len;
                ny /= len;
            }
            if (((a[0] + b[0]) / 2 - centre[0]) * nx + ((a[1] + b[1]) / 2 - centre[1]) * ny < 0) {
                nx = -nx;
                ny = -ny;
            }

            ChartTextStyle style = axis.getProperties().getLabelTextStyle();
            Shape[] shapes = new Shape[labels.length];
            int step = axis.getAixsLabelStep();
            for (int i = 0; i < labels.length && i < labelPoints[k].length; i += step) {
                float[] p = labelPoints[k][i];
                AXIS_PEN.draw(g, new Line2D.Float(p[0], p[1], p[0] + nx * ChartAxis.TICK_LENGTH,
                                                  p[1] + ny * ChartAxis.TICK_LENGTH));
                float d = ChartAxis.TICK_LENGTH + ChartAxis.LABEL_GAP;
                shapes[i] = drawLabel(g, style, labels[i], p[0] + nx * d, p[1] + ny * d, nx, ny);
            }
            axis.setAxisShapes(shapes);
        }
    }

    /**
     * Draws a label beside the point (x, y), on the side the direction (nx, ny) points to:
     * centred below or above it (a turned label ends at the point), else centred left or right.
     * @return the outline of the label's text box
     */
    private Shape drawLabel(Graphics2D g, ChartTextStyle style, String text, float x, float y,
                            float nx, float ny) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Font font = style.getFont();
        FontRenderContext frc = g.getFontRenderContext();
        LineMetrics lm = font.getLineMetrics(text, frc);
        float w = (float) font.getStringBounds(text, frc).getWidth();
        float cos = (float) Math.cos(style.getRotation());
        float sin = (float) Math.sin(style.getRotation());

        // The text box around the baseline start, turned like the text
        float[][] box = {{0, -lm.getAscent()}, {w, -lm.getAscent()}, {w, lm.getDescent()},
            {0, lm.getDescent()}};
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float bx = box[i][0] * cos - box[i][1] * sin;
            float by = box[i][0] * sin + box[i][1] * cos;
            box[i][0] = bx;
            box[i][1] = by;
            minX = Math.min(minX, bx);
            maxX = Math.max(maxX, bx);
            minY = Math.min(minY, by);
            maxY = Math.max(maxY, by);
        }
        float width = maxX - minX;
        float height = maxY - minY;
        float left, top;
        if (Math.abs(ny) >= Math.abs(nx)) {
            left = sin == 0 ? x - width / 2 : (ny > 0) == (sin < 0) ? x - width : x;
            top = ny > 0 ? y : y - height;
        }
        else {
            left = nx > 0 ? x : x - width;
            top = y - height / 2;
        }
        float ax = left - minX;
        float ay = top - minY;

        // The style draws the string of its last measure
        style.getDimension(g, text);
        style.drawText(g, text, ax, ay);

        GeneralPath shape = new GeneralPath();
        shape.moveTo(ax + box[0][0], ay + box[0][1]);
        for (int i = 1; i < 4; i++) {
            shape.lineTo(ax + box[i][0], ay + box[i][1]);
        }
        shape.closePath();
        return shape;
    }

    public boolean searchSelectedGridX(int x, int y) {
        return searchGrid(0, x, y);
    }

    public boolean searchSelectedGridY(int x, int y) {
        return searchGrid(1, x, y);
    }

    public boolean searchSelectedGridZ(int x, int y) {
        return searchGrid(2, x, y);
    }

    // Selects the grid (status 1) when the point is near one of its lines, else deselects it
    private boolean searchGrid(int axis, int x, int y) {
        grids[axis].setStatus(gridAreas[axis].contains(x, y) ? 1 : 0);
        return grids[axis].getStatus() == 1;
    }

    public GeneralPath getGridXAreaPath() {
        return gridAreas[0];
    }

    public GeneralPath getGridYAreaPath() {
        return gridAreas[1];
    }

    public GeneralPath getGridZAreaPath() {
        return gridAreas[2];
    }
}
