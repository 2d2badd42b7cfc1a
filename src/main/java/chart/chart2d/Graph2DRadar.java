/*
 * Plots each series of a one-dimensional dataset as a closed polygon on a radar chart. init reads
 * every value, optionally turns it into a share of a total, clamps it to the value axis range and
 * stores a position around the paper centre in the flat array loc. locate has the layer map loc
 * into pixelPoints. paint rebuilds the polygons and their edge segments from pixelPoints, draws
 * lines, nodes, labels and an optional fill, and rebuilds the node hit squares. search and
 * searchSeries test against the squares and segments left by the last paint, and all point arrays
 * share the index categoryCount * series + category.
 */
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

	/**
	 * Axis length in pixels that the layer derives from the smaller side of the paper; a value
	 * equal to the axis span lands this far from the centre.
	 */
	private float radius;
	/**
	 * After init this holds the axis span (max - min), not the axis maximum.
	 */
	private float max;
	private float min;
	private double step;

	private ChartPenStyle linePen;
	private ChartPenStyle pen;
	/**
	 * Hit squares around each point, filled by buildNodeRects during paint and tested by search.
	 */
	private GeneralPath[][] nodeRects;

	private Graph2DLineNode lineNode = new Graph2DLineNode();

	private double ang;
	private int nodeSize = 5;
	private int seriesCount;
	private int categoryCount;
	private float[] size = new float[2];

	private GeneralPath[] seriesPaths;
	private Line2D.Float[][] line;

	private float value;

	/**
	 * Values after the percent conversion, shifted by min and clamped to 0..span.
	 */
	protected float[][] values;
	private float[][] loc;
	private float[][] pixelPoints;

	private int[] iconStyles;

	/**
	 * Hint text per point; null values keep the freshly allocated one-element array with a null
	 * entry.
	 */
	private String[][][] hint_value;
	/**
	 * Absolute totals per series (one group) or per category, passed to the value label painter.
	 */
	private double[] sums;

	Graph2DRadar(ChartDataSet chartDataSet, Chart2DPaper paper,
			Chart2DLayer layer) {
		super(chartDataSet, paper, layer);
	}

	@Override
	public void init() {
		super.init();
		pen = paper.getProperties().getGraphProperties().getContourPen();
		ang = Math.PI;
		seriesCount = dataset.getSeriesSize();
		categoryCount = dataset.getCategorySize();

		this.values = new float[seriesCount][categoryCount];
		paper.valueAxis.setRadarArrowStyle(objectProperties.getRadarArrowStyle());

		seriesPaths = new GeneralPath[seriesCount];
		// Angle between neighbouring categories; for example, 5 categories give 2 * PI / 5, about
		// 1.2566 rad or 72 degrees.
		step = Math.PI * (2.0f / categoryCount);
		nodeRects = new GeneralPath[seriesCount][categoryCount];
		line = new Line2D.Float[seriesCount][categoryCount];
		hint_value = new String[seriesCount][categoryCount][1];

		if (paper.chartData.getChartLegend() != null)
			iconStyles = paper.chartData.getChartLegend().getIconStyleList();

		for (int i = 0; i < seriesCount; i++) {
			seriesPaths[i] = new GeneralPath();
			for (int j = 0; j < categoryCount; j++) {
				nodeRects[i][j] = new GeneralPath();
				line[i][j] = new Line2D.Float();
			}
		}
		loc = new float[categoryCount * seriesCount][2];
		pixelPoints = new float[seriesCount * categoryCount][2];
		// Axis 10..60 gives min 10 and, after the subtraction below, max 50.
		this.max = (float) ((ChartNumericAxis) paper.valueAxis).getMax();
		this.min = (float) ((ChartNumericAxis) paper.valueAxis).getMin();
		this.size[0] = paper.getBounds().width;
		this.size[1] = paper.getBounds().height;
		max = max - min;

		this.radius = this.size[1] > this.size[0] ? this.size[0] : this.size[1];
		radius = ((Chart2DRadarLayer) layer)
				.getRadarAxisLength((int) this.radius);
		boolean oneGroup = dataset.getChartDataSetModel().isOneGroup();

		// In percent mode with one group, every value is divided by the dataset's absolute sum;
		// otherwise each category gets its own absolute sum.
		float[] axisValueSum = null;
		if (((ChartNumericAxisProperties) layer.axisY.getProperties())
				.getIsShowPercent() && oneGroup) {
			axisValueSum = new float[1];
			axisValueSum[0] = (float) ((Chart1DDataSet) dataset)
					.getAbsoluteValueSum();
		} else {
			axisValueSum = new float[categoryCount];
			for (int k = 0; k < categoryCount; k++) {
				axisValueSum[k] = (float) ((Chart1DDataSet) dataset)
						.getAbsoluteValueSumOfCategory(k);
			}
		}

		for (int i = 0; i < seriesCount; i++) {
			value = 0;
			for (int j = 0; j < categoryCount; j++) {
				Number number = ((Chart1DDataSet) dataset).getValue(i, j);
				if (number == null) {
					this.value = 0;
				} else {
					// In percent mode without one group, a value of 20 in a category whose
					// absolute sum is 80 becomes 0.25.
					if (!((ChartNumericAxisProperties) layer.axisY.getProperties())
							.getIsShowPercent())
						value = number.floatValue();
					else if (!oneGroup)
						value = number.floatValue() / axisValueSum[j];
					else
						value = number.floatValue() / axisValueSum[0];

					if (layer.isShowCategoryAndSeries()) {
						hint_value[i][j] = new ChartHintLabel(this, dataset,
								paper, 3)
								.hintLabelShowCategoryAndSeriesFor2d(i, j);

					} else
						hint_value[i][j][0] = dataset.getFormatedHintValue(number);
				}

				// Shifts by min and clamps to 0..span: with min 10 and span 50, a value of 75
				// becomes 50 and a value of 5 becomes 0. A null value enters this step as 0.
				value = value - min > 0 ? value - min : 0;
				value = value > max ? max : value;

				// Points are stored flat at index categoryCount * series + category. Category 0 sits at
				// angle PI/2 and each next category turns by step = 2 * PI / categoryCount, so
				// categoryCount = 4 puts them 90 degrees apart.
				loc[categoryCount * i + j][0] = size[0] / 2
						+ (value / max) * radius
						* (float) Math.cos(step * j + Math.PI * 0.5);
				loc[categoryCount * i + j][1] = size[1] / 2
						+ (value / max) * radius
						* (float) Math.sin(step * j + Math.PI * 0.5);
				// The stored value is the shifted, clamped one, not the raw data.
				values[i][j] = value;
			}

		}

		// In one-group mode, the totals run per series; in percent mode each share is multiplied
		// back by the total, so 0.25 * 80 adds 20.
		if (dataset.getChartDataSetModel().isOneGroup()) {
			sums = new double[seriesCount];
			for (int i = 0; i < seriesCount; i++) {
				for (int j = 0; j < categoryCount; j++) {
					if (!((ChartNumericAxisProperties) layer.axisY
							.getProperties()).getIsShowPercent())
						sums[i] += Math.abs(values[i][j]);
					else
						sums[i] += Math.abs(values[i][j] * axisValueSum[0]);
				}
				// A zero total becomes 1, so sums never holds zero.
				if (sums[i] == 0)
					sums[i] = 1;
			}
		} else {
			// Without one group, the totals run per category over all series.
			sums = new double[categoryCount];
			for (int j = 0; j < categoryCount; j++) {
				for (int i = 0; i < seriesCount; i++) {
					if (!((ChartNumericAxisProperties) layer.axisY
							.getProperties()).getIsShowPercent())
						sums[j] += Math.abs(values[i][j]);
					else
						sums[j] += Math.abs(values[i][j] * axisValueSum[j]);
				}
				// An empty category total also becomes 1.
				if (sums[j] == 0)
					sums[j] = 1;
			}
		}
	}

	@Override
	public void locate() {
		// This must run after init and before paint, because paint and every shape built from
		// pixelPoints read the layer's output.
		layer.locatePoints(loc, pixelPoints);
	}

	@Override
	public void paint(Graphics2D g2) {
		// Series paths must be rebuilt from the current pixelPoints before the lines are drawn.
		buildSeriesPaths();
		// Only series whose pattern is a ChartColorPattern get a line. The loop also leaves
		// linePen set, which the fill step below uses.
		drawLinePaths(g2);
		// Nodes are drawn category by category, and points with a null value get no node.
		for (int j = 0; j < categoryCount; j++) {
			for (int k = 0; k < seriesCount; k++) {
				if (((Chart1DDataSet) dataset).getValue(k, j) != null)
					drawNodes(g2, k, j);

			}
		}

		// Hit squares are rebuilt after drawing, so they match the current pixelPoints. A failure
		// is printed, and painting continues.
		try {
			buildNodeRects();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Value labels are drawn only when a label position is set, that is, when
		// valueLabelPosition is nonzero.
		if (valueLabelPosition != 0)
			new Graph2DStaticHint(paper.model, g2, dataset, paper, layer, pixelPoints,
					0, seriesCount, valueLabelPosition, sums).paint();

		if (objectProperties.isRadarIsFill()) {
			for (int i = 0; i < seriesCount; i++) {
				if (super.seriesPattern[i] != null) {
					if (super.seriesPattern[i] instanceof ChartColorPattern) {
						// The fill colour comes from the series colour through linePen. The series
						// pattern is then replaced by a copy made transparent by the configured
						// amount, used for the fill, and replaced once more by a copy built with
						// transparence 0. That last replacement stays in seriesPattern after
						// paint.
						linePen.setPenColor((ChartColorPattern) super.seriesPattern[i]);
						g2.setColor(linePen.getPenColor().getColor());
						super.seriesPattern[i] = new ChartColorPattern(
								ChartColorPattern.transparent(
										g2.getColor(),
										objectProperties
												.getRadarFillTransparence()));
						super.seriesPattern[i].fill(g2, seriesPaths[i]);
						if (super.seriesPattern[i] instanceof ChartColorPattern)
							super.seriesPattern[i] = new ChartColorPattern(
									ChartColorPattern.transparent(
											g2.getColor(), 0));
					} else
						super.seriesPattern[i].fill(g2, seriesPaths[i]);
				}
				// drawContours outlines every series, and this loop calls it once for each series.
				if (paper.getProperties().getGraphProperties().isContour()) {
					drawContours(g2);
				}
			}
		}

	}

	private void drawContours(Graphics2D g2) {
		for (int i = 0; i < seriesCount; i++) {
			// Contours are skipped when the graph properties give no contour pen.
			if (pen != null)
				pen.draw(g2, seriesPaths[i]);
		}
	}

	private void drawLinePaths(Graphics2D g2) {
		for (int i = 0; i < seriesCount; i++) {
			// A new pen is made for each series, so the width and colour of one series never carry
			// over to the next.
			linePen = new ChartPenStyle();
			if (super.seriesPattern[i] instanceof ChartColorPattern) {
				linePen.setPenColor((ChartColorPattern) super.seriesPattern[i]);
				linePen.setPenWidth(objectProperties.getLineThickness());
				linePen.draw(g2, seriesPaths[i]);
			}

		}
	}

	private void drawNodes(Graphics2D g2, int series, int category) {
		ChartColorPattern colorPattern = null;
		// Style 0 is the start value. Any legend icon styles then override the configured style,
		// cycling by series index: with 3 icon styles, series 4 uses iconStyles[1].
		int lineNodeStyle = 0;
		// Series whose pattern is not a ChartColorPattern get no node.
		if (super.seriesPattern[series] instanceof ChartColorPattern) {
			colorPattern = (ChartColorPattern) super.seriesPattern[series];
			if (((Chart1DDataSet) this.dataset).getValue(series, category) != null) {
				lineNodeStyle = objectProperties.getLineNodeStyle();
			}
			if (iconStyles != null)
				lineNodeStyle = paper.formatLineNode(
						objectProperties.getLineNodeStyle(),
						iconStyles[series % iconStyles.length]);
			lineNode.getBorderPen().setPenWidth(1);
			lineNode.getBorderPen().setPenColor(colorPattern);
			lineNode.setFillPattern(colorPattern);
			lineNode.drawNode(
					g2,
					(int) pixelPoints[categoryCount * series + category][0],
					(int) pixelPoints[categoryCount * series + category][1],
					lineNodeStyle,
					paper.getProperties().getGraphProperties()
							.getLineNodeWidth(),
					paper.getProperties().getGraphProperties()
							.getLineNodeHeight());
		}

	}

	@Override
	Shape[][] getItemShapes() {
		return nodeRects;
	}

	/**
	 * Each square is 2 * nodeSize = 10 px wide and centred on its point; a point at (100, 50)
	 * gives corners from x 95 to 105 and y 45 to 55.
	 */
	private void buildNodeRects() {
		for (int i = 0; i < seriesCount; i++) {
			for (int j = 0; j < categoryCount; j++) {
				nodeRects[i][j].reset();
				nodeRects[i][j].moveTo(pixelPoints[i * categoryCount + j][0] - nodeSize, pixelPoints[i * categoryCount + j][1]
						+ nodeSize);
				nodeRects[i][j].lineTo(pixelPoints[i * categoryCount + j][0] - nodeSize, pixelPoints[i * categoryCount + j][1]
						- nodeSize);
				nodeRects[i][j].lineTo(pixelPoints[i * categoryCount + j][0] + nodeSize, pixelPoints[i * categoryCount + j][1]
						- nodeSize);
				nodeRects[i][j].lineTo(pixelPoints[i * categoryCount + j][0] + nodeSize, pixelPoints[i * categoryCount + j][1]
						+ nodeSize);
				nodeRects[i][j].lineTo(pixelPoints[i * categoryCount + j][0] - nodeSize, pixelPoints[i * categoryCount + j][1]
						+ nodeSize);
			}
		}
	}

	/**
	 * Each polygon starts at category 0, adds one vertex per further category and closes back to
	 * category 0. With a single category the path is one point, and no segments are rebuilt.
	 */
	private void buildSeriesPaths() {

		for (int ii = 0; ii < seriesCount; ii++) {
			seriesPaths[ii].reset();
			seriesPaths[ii].moveTo(pixelPoints[ii * categoryCount][0], pixelPoints[ii * categoryCount][1]);

			if (categoryCount > 1) {
				for (int j = 0; j < categoryCount; j++) {
					if (j > 0)
						seriesPaths[ii].lineTo(pixelPoints[ii * categoryCount + j][0], pixelPoints[ii * categoryCount + j][1]);
					buildSegment(ii, j);
				}
			}
			seriesPaths[ii].lineTo(pixelPoints[ii * categoryCount][0], pixelPoints[ii * categoryCount][1]);
		}

	}

	private void buildSegment(int i, int j) {
		// The last category's segment wraps around to category 0, which closes the ring used by
		// searchSeries.
		if (j == categoryCount - 1)
			line[i][j].setLine(pixelPoints[i * categoryCount + j][0], pixelPoints[i * categoryCount + j][1],
					pixelPoints[i * categoryCount][0], pixelPoints[i * categoryCount][1]);
		else
			line[i][j].setLine(pixelPoints[i * categoryCount + j][0], pixelPoints[i * categoryCount + j][1], pixelPoints[i * categoryCount
					+ j + 1][0], pixelPoints[i * categoryCount + j + 1][1]);

	}

	public boolean contains(int x, int y) {
		// Always reports no hit.
		return false;
	}

	@Override
	public int searchSeries(int x, int y) {
		for (int i = 0; i < seriesCount; i++) {
			for (int j = 0; j < categoryCount; j++) {
				// The test box is 10 by 10 pixels centred on (x, y). The first series in index
				// order with a touching segment wins, and -1 means no segment was hit.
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
		return seriesPaths[series];
	}

	@Override
	public Shape getShapeByItem(int series, int category) {
		return null;
	}

	@Override
	public String[] search(int x, int y) {
		// drilldown is cleared first, so a miss leaves it null. A hit sets it to {series,
		// category} and returns that point's hint array itself, not a copy.
		drilldown = null;
		for (int i = 0; i < seriesCount; i++) {
			for (int j = 0; j < categoryCount; j++) {
				if (nodeRects[i][j].contains(x, y)) {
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
