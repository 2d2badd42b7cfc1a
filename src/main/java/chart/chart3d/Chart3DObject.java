package chart.chart3d;

import chart.ChartObject;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartShading;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3D graph of one data set. A subclass builds its solids (prisms and single faces, one item
 * {series, category} each) in model space in build(); this class transforms them with the paper's
 * matrix, paints them back to front and hit-tests them front to back.
 * <p>
 * Model space: categories run along X (paper unit[0]), values along Y (pixels from the floor, see
 * y(float)), series along Z (paper length[2]).
 */
public abstract class Chart3DObject implements ChartObject {

    /** Outline of every painted face. */
    private static final Color OUTLINE = new Color(64, 64, 64);

    /** {series, category} of the last hit item, null after a miss. */
    protected int[] drilldown;

    /** Series of the last hit item, -1 after a miss. */
    protected int selectedSeriesIndex = -1;

    protected ChartDataSet dataset;
    protected Chart1DDataSet data;
    protected Chart3DPaper paper;
    protected ChartDataSetModel model;

    /** Series and category count. */
    protected int row, col;

    /** Low and high end of every item in value units, [series][category]; NaN for a null value. */
    protected float[][] low, high;

    /** Draws the dark outline of every face (bars); ribbons and surfaces show their faces by shading. */
    protected boolean outline = true;

    /** Solids in paint order (back to front once transformed). */
    private List<Solid> solids = new ArrayList<Solid>();

    protected Chart3DObject(ChartDataSet dataset, Chart3DPaper paper) {
        this.dataset = dataset;
        this.data = (Chart1DDataSet) dataset;
        this.paper = paper;
        this.model = dataset.getChartDataSetModel();
    }

    public void init() {
        row = dataset.getSeriesSize();
        col = dataset.getCategorySize();
        drilldown = null;
        selectedSeriesIndex = -1;
    }

    /**
     * Rebuilds the solids in model space; they get screen shapes at the next transform.
     */
    public void locate() {
        solids.clear();
        build();
    }

    /**
     * Adds the solids of the graph (addBar, addRibbon, addPrism, addFace).
     */
    protected abstract void build();

    /**
     * Transforms every solid and sorts solids and faces back to front (greater depth is
     * farther). Solids are ordered by the depth of their footprint on the floor, so a tall item is
     * not drawn over a nearer short one; solids on the same footprint (stacked) by their own depth.
     */
    public void transform(ChartMatrix m) {
        for (int i = 0; i < solids.size(); i++) {
            solids.get(i).transform(m);
        }
        solids.sort((s, t) -> s.floor != t.floor ? Float.compare(t.floor, s.floor)
                                                 : Float.compare(t.depth, s.depth));
    }

    public void paint(Graphics2D g) {
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < solids.size(); i++) {
            Solid s = solids.get(i);
            for (int k = 0; k < s.order.length; k++) {
                int f = s.order[k].intValue();
                s.fills[f].fill(g, s.paths[f]);
                if (outline) {
                    g.setColor(OUTLINE);
                    g.draw(s.paths[f]);
                }
            }
        }
    }

    /**
     * Finds the front-most item under the point (paper coordinates), sets drilldown
     * {series, category} and selectedSeriesIndex, and returns its hint lines (category, series,
     * value); null and no drilldown when nothing is hit.
     */
    public String[] search(int x, int y) {
        drilldown = null;
        selectedSeriesIndex = -1;
        for (int i = solids.size() - 1; i >= 0; i--) {
            Solid s = solids.get(i);
            for (int k = 0; k < s.paths.length; k++) {
                if (s.paths[k].contains(x, y)) {
                    drilldown = new int[] {s.series, s.category};
                    selectedSeriesIndex = s.series;
                    return hint(s.series, s.category);
                }
            }
        }
        return null;
    }

    /**
     * The painted outline of every item, [series][category]; null where nothing is painted.
     */
    public Shape[][] getItemShapes(int type) {
        GeneralPath[][] shapes = new GeneralPath[row][col];
        for (int i = 0; i < solids.size(); i++) {
            Solid s = solids.get(i);
            if (shapes[s.series][s.category] == null) {
                shapes[s.series][s.category] = new GeneralPath();
            }
            for (int k = 0; k < s.paths.length; k++) {
                shapes[s.series][s.category].append(s.paths[k], false);
            }
        }
        return shapes;
    }

    /**
     * Hint lines of an item: category, series and value, leaving out empty ones.
     */
    protected String[] hint(int series, int category) {
        Object name = model.isOneGroup()
            ? (model.getValuesName() == null ? null : data.getValuesName(series))
            : model.getSeriesName(series % model.getSeriesCount());
        String[] texts = {
            model.getFormatedHintCategoryValue(model.getCategoryName(category), category),
            model.getFormatedHintSeriesValue(name, series),
            dataset.getFormatedHintValue(data.getOriginValue(series, category))};
        List lines = new ArrayList();
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null && texts[i].length() > 0) {
                lines.add(texts[i]);
            }
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /**
     * Fills low and high from the data set. Stacked: each item runs from the running total of its
     * sign to its own (already stacked) value; percent: divided by the category's absolute sum.
     * Otherwise items run from 0 to the value.
     */
    protected void values(boolean stacked, boolean percent) {
        low = new float[row][col];
        high = new float[row][col];
        for (int j = 0; j < col; j++) {
            double sum = percent ? data.getAbsoluteValueSumOfCategory(j) : 1;
            float div = sum < Double.MIN_VALUE ? 1 : (float) sum;
            float pos = 0, neg = 0;
            for (int i = 0; i < row; i++) {
                Number raw = data.getOriginValue(i, j);
                Number value = data.getValue(i, j);
                if (raw == null || value == null) {
                    low[i][j] = high[i][j] = Float.NaN;
                    continue;
                }
                high[i][j] = value.floatValue() / div;
                if (!stacked) {
                    low[i][j] = 0;
                }
                else if (raw.doubleValue() < 0) {
                    low[i][j] = neg;
                    neg = high[i][j];
                }
                else {
                    low[i][j] = pos;
                    pos = high[i][j];
                }
            }
        }
    }

    /**
     * Height in model space of a value, clamped to the value axis.
     */
    protected float y(float value) {
        return paper.availableLength(value * paper.unit[1]);
    }

    /**
     * Heights of a row of values.
     */
    protected float[] ys(float[] values) {
        float[] ys = new float[values.length];
        for (int j = 0; j < values.length; j++) {
            ys[j] = y(values[j]);
        }
        return ys;
    }

    /**
     * X of each category when points sit on the ticks (line, area, surface).
     */
    protected float[] tickPositions() {
        float[] xs = new float[col];
        for (int j = 0; j < col; j++) {
            xs[j] = j * paper.unit[0];
        }
        return xs;
    }

    /**
     * Depth range {z0, z1} of the single row used when all series share one row.
     */
    protected float[] oneRow() {
        return new float[] {paper.length[2] * 0.2f, paper.length[2] * 0.8f};
    }

    /**
     * Fill of an item: the legend colour of its series, or of its category when the legend lists
     * categories (a single-series bar chart).
     */
    protected ChartFillPattern fill(int series, int category) {
        boolean byCategory = model.isOneGroupForBar() && !model.isTurnedXZ()
            && model.getData().size() == 1;
        return paper.platform.getFillPatternForLegend(byCategory ? category : series);
    }

    /**
     * Adds the bar of an item from low to high; nothing for a null value.
     */
    protected void addBar(int series, int category, float x0, float x1, float z0, float z1) {
        if (!Float.isNaN(high[series][category])) {
            float y0 = y(low[series][category]);
            float y1 = y(high[series][category]);
            addPrism(series, category, fill(series, category), new float[] {x0, x1, x1, x0},
                     new float[] {y0, y0, y1, y1}, z0, z1);
        }
    }

    /**
     * Adds the ribbon of one series between the heights bottom[j] and top[j] at xs[j]. Each
     * segment is split in the middle, so each half belongs to the nearer category; a NaN height
     * leaves a gap.
     */
    protected void addRibbon(int series, float[] xs, float[] bottom, float[] top, float z0, float z1) {
        for (int j = 0; j < xs.length; j++) {
            for (int k = j - 1; k <= j + 1; k += 2) {
                if (k < 0 || k >= xs.length || Float.isNaN(bottom[j] + top[j] + bottom[k] + top[k])) {
                    continue;
                }
                float xm = (xs[j] + xs[k]) / 2;
                addPrism(series, j, fill(series, j), new float[] {xs[j], xm, xm, xs[j]},
                         new float[] {bottom[j], (bottom[j] + bottom[k]) / 2,
                                      (top[j] + top[k]) / 2, top[j]}, z0, z1);
            }
        }
    }

    /**
     * Adds a prism: the polygon (xs, ys) at depth z0 and z1 joined by one side face per edge.
     * Front and back take the fill, top and bottom faces a lighter and the other sides a darker
     * shade of it.
     */
    protected void addPrism(int series, int category, ChartFillPattern fill, float[] xs, float[] ys,
                            float z0, float z1) {
        int n = xs.length;
        float[][][] faces = new float[n + 2][][];
        ChartFillPattern[] fills = new ChartFillPattern[n + 2];
        ChartFillPattern light = ChartShading.HighLightPattern(fill, 30);
        ChartFillPattern dark = ChartShading.HighLightPattern(fill, -30);
        faces[0] = new float[n][];
        faces[1] = new float[n][];
        fills[0] = fill;
        fills[1] = fill;
        for (int k = 0; k < n; k++) {
            int l = (k + 1) % n;
            faces[0][k] = new float[] {xs[k], ys[k], z0};
            faces[1][k] = new float[] {xs[k], ys[k], z1};
            faces[k + 2] = new float[][] {{xs[k], ys[k], z0}, {xs[l], ys[l], z0},
                                          {xs[l], ys[l], z1}, {xs[k], ys[k], z1}};
            fills[k + 2] = Math.abs(xs[l] - xs[k]) >= Math.abs(ys[l] - ys[k]) ? light : dark;
        }
        solids.add(new Solid(series, category, faces, fills));
    }

    /**
     * Adds a single face (a solid of its own).
     */
    protected void addFace(int series, int category, ChartFillPattern fill, float[][] vertices) {
        solids.add(new Solid(series, category, new float[][][] {vertices},
                             new ChartFillPattern[] {fill}));
    }

    /**
     * Faces of one item in model space with their screen paths after transform.
     */
    private static class Solid {
        final int series, category;
        final float[][][] faces;
        final ChartFillPattern[] fills;
        final GeneralPath[] paths;
        final float[] depths;
        /** Face indices back to front. */
        Integer[] order;
        /** Mean depth of the faces and depth of the footprint centre on the floor. */
        float depth, floor;

        Solid(int series, int category, float[][][] faces, ChartFillPattern[] fills) {
            this.series = series;
            this.category = category;
            this.faces = faces;
            this.fills = fills;
            paths = new GeneralPath[faces.length];
            depths = new float[faces.length];
            order = new Integer[faces.length];
            for (int k = 0; k < faces.length; k++) {
                paths[k] = new GeneralPath();
                order[k] = Integer.valueOf(k);
            }
        }

        void transform(ChartMatrix m) {
            depth = 0;
            float x = 0, z = 0;
            int n = 0;
            for (int k = 0; k < faces.length; k++) {
                for (int v = 0; v < faces[k].length; v++, n++) {
                    x += faces[k][v][0];
                    z += faces[k][v][2];
                }
                float[][] t = new float[faces[k].length][];
                m.transform(faces[k], t);
                paths[k].reset();
                depths[k] = 0;
                for (int v = 0; v < t.length; v++) {
                    if (v == 0) {
                        paths[k].moveTo(t[v][0], t[v][1]);
                    }
                    else {
                        paths[k].lineTo(t[v][0], t[v][1]);
                    }
                    depths[k] += t[v][2] / t.length;
                }
                paths[k].closePath();
                depth += depths[k] / faces.length;
            }
            floor = m.transform(x / n, 0, z / n)[2];
            Arrays.sort(order, (a, b) -> Float.compare(depths[b.intValue()], depths[a.intValue()]));
        }
    }
}
