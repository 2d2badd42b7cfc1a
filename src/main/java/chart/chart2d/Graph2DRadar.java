package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class Graph2DRadar extends Chart2DObject {

	private float radius;
	private float max;
	private float min;
	private double step;

	private ChartPenStyle linePen;
	private ChartPenStyle pen;
	private GeneralPath[][] r;

	private Graph2DLineNode n = new Graph2DLineNode();

	private double ang;
	private int nodeSize = 5;
	private int c;
	private int d;
	private float[] size = new float[2];

	private GeneralPath[] pe;
	private Line2D.Float[][] line;

	private float value;

	protected float[][] values;
	private float[][] loc;
	private float[][] pp;

	private int[] iconStyles;

	private String[][][] hint_value;
	private double[] cal;

	Graph2DRadar(ChartDataSet chartDataSet, Chart2DPaper paper,
			Chart2DLayer layer) {
		super(chartDataSet, paper, layer);
	}

	@Override
	public void init() {
		super.init();
		pen = paper.getProperties().getGraphProperties().getContourPen();
		ang = Math.PI;
		c = ((Chart1DDataSet) dataset).getSeriesSize();
		d = ((Chart1DDataSet) dataset).getCategorySize();

		this.values = new float[c][d];
		paper.valueAxis.setRadarArrowStyle(objectProperties.getRadarArrowStyle());

		pe = new GeneralPath[c];
		step = Math.PI * (2.0f / d);
		r = new GeneralPath[c][d];
		line = new Line2D.Float[c][d];
		hint_value = new String[c][d][1];

		if (paper.chartData.getChartLegend() != null)
			iconStyles = paper.chartData.getChartLegend().getIconStyleList();

		for (int i = 0; i < c; i++) {
			pe[i] = new GeneralPath();
			for (int j = 0; j < d; j++) {
				r[i][j] = new GeneralPath();
				line[i][j] = new Line2D.Float();
			}
		}
		loc = new float[d * c][2];
		pp = new float[c * d][2];
		this.max = (float) ((ChartNumericAxis) paper.valueAxis).getMax();
		this.min = (float) ((ChartNumericAxis) paper.valueAxis).getMin();
		this.size[0] = paper.getBounds().width;
		this.size[1] = paper.getBounds().height;
		// From here on max is the axis range (max - min), not the axis maximum.
		max = max - min;

		// Starts from the smaller side of the paper so the radar fits both ways; the layer then
		// sets the final axis length.
		this.radius = this.size[1] > this.size[0] ? this.size[0] : this.size[1];
		radius = ((Chart2DRadarLayer) layer)
				.getRadarAxisLength((int) this.radius);
		boolean oneGroup = dataset.getChartDataSetModel().isOneGroup();

		float[] axisValueSum = null;
		// In percent mode a single group divides by the total absolute sum. Otherwise the sums are
		// kept per category.
		if (((ChartNumericAxisProperties) layer.axisY.getProperties())
				.getIsShowPercent() && oneGroup) {
			axisValueSum = new float[1];
			axisValueSum[0] = (float) ((Chart1DDataSet) dataset)
					.getAbsoluteValueSum();
		} else {
			axisValueSum = new float[d];
			for (int k = 0; k < d; k++) {
				axisValueSum[k] = (float) ((Chart1DDataSet) dataset)
						.getAbsoluteValueSumOfCategory(k);
			}
		}

		for (int i = 0; i < c; i++) {
			value = 0;
			for (int j = 0; j < d; j++) {
				Number obj = ((Chart1DDataSet) dataset).getValue(i, j);
				// A missing value plots at the centre, and its hint entry stays a one-element
				// array holding null.
				if (obj == null) {
					this.value = 0;
				} else {
					if (!((ChartNumericAxisProperties) layer.axisY.getProperties())
							.getIsShowPercent())
						value = obj.floatValue();
					else if (!oneGroup)
						value = obj.floatValue() / axisValueSum[j];
					else
						value = obj.floatValue() / axisValueSum[0];

					if (layer.isShowCategoryAndSeries()) {
						ChartHintLabel cl = new ChartHintLabel(this, dataset,
								paper, 3);
						hint_value[i][j] = cl
								.hintLabelShowCategoryAndSeriesFor2d(i, j);

					} else
						hint_value[i][j][0] = dataset.getFormatedHintValue(obj);
				}

				// Clamps the value into [0, max], where max now holds the axis range. With axis
				// min 10 and max 110 the range is 100, so a value of 60 becomes 50 and lands at
				// half the radius.
				value = value - min > 0 ? value - min : 0;
				value = value > max ? max : value;

				// Points are stored flat at index d * series + category. Category 0 sits at angle
				// PI/2 and each next category turns by step = 2 * PI / d, so d = 4 puts them 90
				// degrees apart.
				loc[d * i + j][0] = size[0] / 2
						+ (value / max) * radius
						* (float) Math.cos(step * j + Math.PI * 0.5);
				loc[d * i + j][1] = size[1] / 2
						+ (value / max) * radius
						* (float) Math.sin(step * j + Math.PI * 0.5);
				values[i][j] = value;
			}

		}

		// One group sums per series; otherwise sums are per category.
		if (dataset.getChartDataSetModel().isOneGroup()) {
			cal = new double[c];
			for (int i = 0; i < c; i++) {
				for (int j = 0; j < d; j++) {
					if (!((ChartNumericAxisProperties) layer.axisY
							.getProperties()).getIsShowPercent())
						cal[i] += Math.abs(values[i][j]);
					else
						cal[i] += Math.abs(values[i][j] * axisValueSum[0]);
				}
				// A zero total becomes 1, so cal never holds zero.
				if (cal[i] == 0)
					cal[i] = 1;
			}
		} else {
			cal = new double[d];
			for (int j = 0; j < d; j++) {
				for (int i = 0; i < c; i++) {
					if (!((ChartNumericAxisProperties) layer.axisY
							.getProperties()).getIsShowPercent())
						cal[j] += Math.abs(values[i][j]);
					else
						cal[j] += Math.abs(values[i][j] * axisValueSum[j]);
				}
				if (cal[j] == 0)
					cal[j] = 1;
			}
		}
	}

	@Override
	public void locate() {
		layer.locatePoints(loc, pp);
	}

	@Override
	public void paint(Graphics2D g2) {
		// Series paths must be rebuilt from the current pp before the lines are drawn.
		buildSeriesPaths();
		drawLinePaths(g2);
		// Nodes are drawn only where the dataset has a value.
		for (int j = 0; j < d; j++) {
			for (int k = 0; k < c; k++) {
				if (((Chart1DDataSet) dataset).getValue(k, j) != null)
					drawNodes(g2, k, j);

			}
		}

		try {
			// Hit squares are rebuilt after drawing so search uses the current positions.
			buildNodeRects();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (valueLabelPosition != 0)
			new Graph2DStaticHint(paper.model, g2, dataset, paper, layer, pp,
					0, c, valueLabelPosition, cal).paint();

		// linePen is set by drawLinePaths, which always runs earlier in paint.
		if (objectProperties.isRadarIsFill()) {
			for (int i = 0; i < c; i++) {
				if (super.seriesPattern[i] != null) {
					if (super.seriesPattern[i] instanceof ChartColorPattern) {
						linePen.setPenColor((ChartColorPattern) super.seriesPattern[i]);
						g2.setColor(linePen.getPenColor().getColor());
						// The series pattern is swapped for a transparent copy for the fill. Once
						// filled, it is replaced with a fully transparent pattern (alpha 0).
						super.seriesPattern[i] = new ChartColorPattern(
								ChartColorPattern.transparent(
										g2.getColor(),
										objectProperties
												.getRadarFillTransparence()));
						super.seriesPattern[i].fill(g2, pe[i]);
						if (super.seriesPattern[i] instanceof ChartColorPattern)
							super.seriesPattern[i] = new ChartColorPattern(
									ChartColorPattern.transparent(
											g2.getColor(), 0));
					} else
						super.seriesPattern[i].fill(g2, pe[i]);
				}
				if (paper.getProperties().getGraphProperties().isContour()) {
					drawContours(g2);
				}
			}
		}

	}

	private void drawContours(Graphics2D g2) {
		for (int i = 0; i < c; i++) {
			paper.getProperties().getGraphProperties().getContourPen();
			if (pen != null)
				pen.draw(g2, pe[i]);
		}
	}

	private void drawLinePaths(Graphics2D g2) {
		for (int i = 0; i < c; i++) {
			linePen = new ChartPenStyle();
			paper.getProperties().getGraphProperties().getContourPen();
			if (super.seriesPattern[i] instanceof ChartColorPattern) {
				linePen.setPenColor((ChartColorPattern) super.seriesPattern[i]);
				linePen.setPenWidth(objectProperties.getLineThickness());
				linePen.draw(g2, pe[i]);
			}

		}
	}

	private void drawNodes(Graphics2D g2, int series, int category) {
		ChartColorPattern colorPattern = null;
		int lineNodeStyle = 0;
		if (super.seriesPattern[series] instanceof ChartColorPattern) {
			colorPattern = (ChartColorPattern) super.seriesPattern[series];
			if (((Chart1DDataSet) this.dataset).getValue(series, category) != null) {
				lineNodeStyle = objectProperties.getLineNodeStyle();
			}
			if (iconStyles != null)
				lineNodeStyle = paper.formatLineNode(
						objectProperties.getLineNodeStyle(),
						iconStyles[series % iconStyles.length]);
			n.getBorderPen().setPenWidth(1);
			n.getBorderPen().setPenColor(colorPattern);
			n.setFillPattern(colorPattern);
			n.drawNode(
					g2,
					(int) pp[d * series + category][0],
					(int) pp[d * series + category][1],
					lineNodeStyle,
					paper.getProperties().getGraphProperties()
							.getLineNodeWidth(),
					paper.getProperties().getGraphProperties()
							.getLineNodeHeight());
		}

	}

	@Override
	Shape[][] getItemShapes() {
		return r;
	}

	private void buildNodeRects() {
		for (int i = 0; i < c; i++) {
			for (int j = 0; j < d; j++) {
				r[i][j].reset();
				// Builds a square of side 2 * nodeSize (10 pixels) centred on the plotted point
				// for hit testing.
				r[i][j].moveTo(pp[i * d + j][0] - nodeSize, pp[i * d + j][1]
						+ nodeSize);
				r[i][j].lineTo(pp[i * d + j][0] - nodeSize, pp[i * d + j][1]
						- nodeSize);
				r[i][j].lineTo(pp[i * d + j][0] + nodeSize, pp[i * d + j][1]
						- nodeSize);
				r[i][j].lineTo(pp[i * d + j][0] + nodeSize, pp[i * d + j][1]
						+ nodeSize);
				r[i][j].lineTo(pp[i * d + j][0] - nodeSize, pp[i * d + j][1]
						+ nodeSize);
			}
		}
	}

	private void buildSeriesPaths() {

		for (int ii = 0; ii < c; ii++) {
			pe[ii].reset();
			pe[ii].moveTo(pp[ii * d][0], pp[ii * d][1]);

			// With a single category the path is just the one point, and the segments keep their
			// default empty lines.
			if (d > 1) {
				for (int j = 0; j < d; j++) {
					if (j > 0)
						pe[ii].lineTo(pp[ii * d + j][0], pp[ii * d + j][1]);
					buildSegment(ii, j);
				}
			}
			// Closes the polygon back to the first category.
			pe[ii].lineTo(pp[ii * d][0], pp[ii * d][1]);
		}

	}

	private void buildSegment(int i, int j) {
		// The last segment wraps around to category 0.
		if (j == d - 1)
			line[i][j].setLine(pp[i * d + j][0], pp[i * d + j][1],
					pp[i * d][0], pp[i * d][1]);
		else
			line[i][j].setLine(pp[i * d + j][0], pp[i * d + j][1], pp[i * d
					+ j + 1][0], pp[i * d + j + 1][1]);

	}

	public boolean contains(int x, int y) {
		return false;
	}

	@Override
	public int searchSeries(int x, int y) {
		for (int i = 0; i < c; i++) {
			for (int j = 0; j < d; j++) {
				// Tests a 10 by 10 box centred on the cursor. The first series in index order
				// wins.
				if (line[i][j].intersects(x - 5, y - 5, 10, 10))
					return i;

			}
		}

		return -1;
	}

	@Override
	public float[][] getStaticHintLocation() {
		return null;
	}

	@Override
	public Shape getShapeBySeries(int series) {
		return pe[series];
	}

	@Override
	public Shape getShapeByItem(int series, int category) {
		return null;
	}

	@Override
	public String[] search(int x, int y) {
		// drilldown holds [series, category] of the hit, or null when nothing is hit.
		drilldown = null;
		for (int i = 0; i < c; i++) {
			for (int j = 0; j < d; j++) {
				if (r[i][j].contains(x, y)) {
					drilldown = new int[2];
					drilldown[0] = i;
					drilldown[1] = j;
					return hint_value[i][j];
				}
			}
		}
		return null;
	}

}
