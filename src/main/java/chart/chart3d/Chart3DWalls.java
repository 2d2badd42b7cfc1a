package chart.chart3d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShading;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * The walls of the 3D box: the back wall ("xy"), the side wall ("yz") and the floor. The box runs
 * from 0 to the paper's lengths on each axis; each wall sits on whichever of its two faces is at
 * the back for the current rotation, so it never hides the graph. The walls are painted filled
 * (the side wall and the floor in darker shades) with a border, and can be selected.
 */
public class Chart3DWalls {

    private static final ChartColorPattern WALL_PATTERN =
        new ChartColorPattern(new Color(235, 235, 235));

    private static final ChartPenStyle BORDER_PEN =
        new ChartPenStyle(new ChartColorPattern(Color.GRAY), 1f);

    private Chart3DPaper paper;

    // The whole box, and the three walls
    private Chart3DWall box;
    private Chart3DWall wallXY;
    private Chart3DWall wallYZ;
    private Chart3DWall wallFloor;

    // Per axis (x, y, z): 1 when the wall across that axis lies at the far end, 0 at the near end
    private int[] side = new int[3];

    public Chart3DWalls(Chart3DPaper paper) {
        this.paper = paper;
    }

    public void init() {
        box = new Chart3DWall();
        wallXY = new Chart3DWall();
        wallXY.setType("xy");
        wallYZ = new Chart3DWall();
        wallYZ.setType("yz");
        wallFloor = new Chart3DWall();
        wallFloor.setType("floor");
    }

    /**
     * Sets the box corners from the paper's axis lengths (corner order as in ChartCompass).
     */
    public void locate() {
        float[] length = paper.getLength();
        box.vertex = new float[8][];
        for (int i = 0; i < 8; i++) {
            box.vertex[i] = new float[] {
                (i & 1) * length[0], (i >> 1 & 1) * length[1], (i >> 2 & 1) * length[2]};
        }
    }

    /**
     * Transforms the box and puts each wall on the face of its axis that is at the back.
     */
    public void transform(ChartMatrix m) {
        float[][] t = new float[8][];
        m.transform(box.vertex, t);
        box.tVertex = t;
        int faces = paper.getCompass().shownFace(t, 0);
        for (int k = 0; k < 3; k++) {
            side[k] = (faces >> (2 * k + 1) & 1) == 0 ? 1 : 0;
        }
        wallYZ.setTransformed(face(t, 0));
        wallFloor.setTransformed(face(t, 1));
        wallXY.setTransformed(face(t, 2));
    }

    /**
     * @return 1 when the wall across the axis (0 x, 1 y, 2 z) is at the far end of it, else 0
     */
    int side(int axis) {
        return side[axis];
    }

    // The four corners of the wall across the axis, in order around it
    private float[][] face(float[][] t, int axis) {
        int base = side[axis] << axis;
        int j = 1 << (axis + 1) % 3;
        int l = 1 << (axis + 2) % 3;
        return new float[][] {t[base], t[base + j], t[base + j + l], t[base + l]};
    }

    public void paint(Graphics2D g) {
        paintWall(g, wallXY, WALL_PATTERN);
        paintWall(g, wallYZ, ChartShading.HighLightPattern(WALL_PATTERN, -16));
        paintWall(g, wallFloor, ChartShading.HighLightPattern(WALL_PATTERN, -32));
    }

    private void paintWall(Graphics2D g, Chart3DWall wall, ChartFillPattern pattern) {
        pattern.fill(g, wall.path);
        BORDER_PEN.draw(g, wall.path);
    }

    public Chart3DWall getWalls() {
        return box;
    }

    public Chart3DWall getWallXY() {
        return wallXY;
    }

    public Chart3DWall getWallYZ() {
        return wallYZ;
    }

    public Chart3DWall getWallFloor() {
        return wallFloor;
    }

    /** Selects the back wall (status 1) when it contains the point, else deselects it. */
    public boolean searchSelectedWallXY(int x, int y) {
        return search(wallXY, x, y);
    }

    public boolean searchSelectedWallYZ(int x, int y) {
        return search(wallYZ, x, y);
    }

    public boolean searchSelectedWallFloor(int x, int y) {
        return search(wallFloor, x, y);
    }

    private boolean search(Chart3DWall wall, int x, int y) {
        wall.setStatus(wall.path.contains(x, y) ? 1 : 0);
        return wall.getStatus() == 1;
    }

    public Shape getWallXYAreaPath() {
        return wallXY.path;
    }

    public Shape getWallYZAreaPath() {
        return wallYZ.path;
    }

    public Shape getWallFloorAreaPath() {
        return wallFloor.path;
    }
}
