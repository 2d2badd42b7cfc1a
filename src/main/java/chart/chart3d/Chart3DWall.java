package chart.chart3d;

import chart.ChartObject;

import java.awt.geom.GeneralPath;

/**
 * One wall of the 3D box ("xy" back wall, "yz" side wall, "floor"), or the whole box (8
 * corners) that the walls are cut from; selectable (status 1).
 */
public class Chart3DWall implements ChartObject {

    /** The corners in model space. */
    float[][] vertex;

    /** The corners after the paper's transform: {screen x, screen y, depth}. */
    public float[][] tVertex;

    /** The outline on screen. */
    GeneralPath path = new GeneralPath();

    private String type;

    private int status;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return 1 when selected, else 0
     */
    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /**
     * Takes the transformed corners and makes the outline of the polygon they form.
     */
    void setTransformed(float[][] tVertex) {
        this.tVertex = tVertex;
        path = new GeneralPath();
        path.moveTo(tVertex[0][0], tVertex[0][1]);
        for (int i = 1; i < tVertex.length; i++) {
            path.lineTo(tVertex[i][0], tVertex[i][1]);
        }
        path.closePath();
    }
}
