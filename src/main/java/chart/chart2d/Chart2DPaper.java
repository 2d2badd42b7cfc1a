package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartRenderTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The paper of every 2D chart: a category axis and a value axis over the data, one layer per
 * value axis (primary, secondary), the graph area inside the axis labels, the axes and grid
 * painting, hints and drill-down. Pie (primary type 4) and radar (5) papers paint no X/Y axes:
 * the pie draws itself and the radar layer draws its web.
 */
public class Chart2DPaper extends ChartCoordinatePaper
{
    /** Length of an axis tick mark. */
    static final int TICK = 4;
    /** Gap between a tick mark and its label. */
    static final int LABEL_GAP = 3;
    static final Color GRID_COLOR = new Color(220, 220, 220);

    protected ChartPlatform chartData;
    protected ChartDataSetModel model;
    protected ChartAxis categoryAxis;
    protected ChartAxis valueAxis;
    protected Chart2DLayer[] layers;
    protected Rectangle graphArea;

    /** Primary type of the first data set: decides axes, layer kind and label placement. */
    private int primType;
    /** {series, category} of the last hint hit, else null. */
    private int[] drilldown;

    public Chart2DPaper(ChartPlatform platform, ChartCoordinatePaperProperties properties)
    {
        this.chartData = platform;
        this.properties = properties;
        this.model = platform.getDataSetModel();
    }

    /**
     * Builds the axes over all categories and the data range, and the layers with their graph
     * objects. The objects are initialised in locate(), once the graph area is known.
     */
    public void init()
    {
        setBackground(properties.getBackground());
        model = chartData.getDataSetModel();
        List dataSets = model.getChartDataSets();
        primType = ChartTypeInfo.getPrimType(
                ((ChartDataSet) dataSets.get(0)).getChartDataSetInfo().getChartType());

        List primary = new ArrayList();
        List secondary = new ArrayList();
        for (int i = 0; i < dataSets.size(); i++)
        {
            ChartDataSet dataSet = (ChartDataSet) dataSets.get(i);
            if (dataSet.getChartDataSetInfo().getAxisInfo() == 0)
            {
                primary.add(dataSet);
            }
            else
            {
                secondary.add(dataSet);
            }
        }

        categoryAxis = new ChartCategoryAxis(properties.getAxisXProperties(), model.getCategoryNames());
        categoryAxis.setType("x1");
        ((ChartCategoryAxis) categoryAxis).setIsLineUnit(isLabelOnTickmark());
        categoryAxis.setFilter(model.getCategoryFilter());
        categoryAxis.setShow(isCartesian() && properties.isShowAxisX());
        categoryAxis.init();

        valueAxis = createValueAxis(primary, "y1");

        List layerList = new ArrayList();
        layerList.add(createLayer(primary, valueAxis));
        if (!secondary.isEmpty())
        {
            layerList.add(createLayer(secondary, createValueAxis(secondary, "y2")));
        }
        layers = (Chart2DLayer[]) layerList.toArray(new Chart2DLayer[layerList.size()]);
    }

    private Chart2DLayer createLayer(List dataSets, ChartAxis axisY)
    {
        if (primType == 5)
        {
            return new Chart2DRadarLayer(this, dataSets, axisY);
        }
        return new Chart2DLayer(this, dataSets, axisY);
    }

    /**
     * Value axis over the range of the data sets (always including 0). In percent display the
     * range is the percent range of the first set and the labels get a percent format unless the
     * set has its own filter; percent-stacked (sub type 256) and percent axes keep their exact
     * range, the others expand to round steps.
     */
    private ChartAxis createValueAxis(List dataSets, String type)
    {
        ChartNumericAxisProperties axisProperties = properties.getAxisYProperties();
        boolean percent = axisProperties.getIsShowPercent();
        double min = 0;
        double max = 0;
        boolean integer = true;
        for (int i = 0; i < dataSets.size(); i++)
        {
            ChartDataSet dataSet = (ChartDataSet) dataSets.get(i);
            if (percent)
            {
                double[] range = ((Chart1DDataSet) dataSet).calculatePercentMinMaxPercentOfCategory();
                min = Math.min(min, range[0]);
                max = Math.max(max, range[1]);
            }
            else
            {
                min = Math.min(min, dataSet.getMin());
                max = Math.max(max, dataSet.getMax());
            }
            integer = integer && dataSet.isIntegerData();
        }

        ChartNumericAxis axis = new ChartNumericAxis(axisProperties, min, max);
        axis.setType(type);
        if (!percent && ChartTypeInfo.getSubType(
                ((ChartDataSet) dataSets.get(0)).getChartDataSetInfo().getChartType()) != 256)
        {
            axis.setAutoExpand(true);
            axis.setIntegerIncrement(integer);
        }
        ChartDataFilter filter = ((ChartDataSet) dataSets.get(0)).getDataFilter();
        if (filter == null && percent)
        {
            filter = new ChartDataFilter();
            Vector patterns = new Vector();
            patterns.add(new Object[] {new Integer(ChartDataFilter.NUMBER), ChartRenderTools.PERCENT_PATTERN});
            filter.setFilters(patterns);
        }
        axis.setFilter(filter);
        axis.setShow(isCartesian() && ("y1".equals(type) ? properties.isShowAxisY()
                                                        : properties.isShowAxisY2()));
        axis.init();
        return axis;
    }

    /** Lays out the graph area, then each layer sizes its units and places its objects. */
    public void locate()
    {
        calculateGraphArea();
        for (int i = 0; i < layers.length; i++)
        {
            layers[i].locate();
        }
        if (layers.length > 0)
        {
            categoryAxis.setUnitWidth((int) layers[0].getUnitX());
        }
    }

    /**
     * The core area (bounds less margins) less the room of the shown axes: value labels and ticks
     * on the left (secondary axis on the right), category labels and ticks at the bottom, half a
     * label at the top and, with points on the tick marks, half a category label at the right.
     */
    public void calculateGraphArea()
    {
        Rectangle core = getCoreArea();
        int left = core.x;
        int top = core.y;
        int right = getWidth() - core.x - core.width;
        int bottom = getHeight() - core.y - core.height;

        if (valueAxis.isShow())
        {
            Dimension d = getLabelSize(valueAxis);
            left += d.width + TICK + LABEL_GAP;
            top += d.height / 2;
        }
        if (layers.length > 1 && layers[1].axisY.isShow())
        {
            right += getLabelSize(layers[1].axisY).width + TICK + LABEL_GAP;
        }
        if (categoryAxis.isShow())
        {
            Dimension d = getLabelSize(categoryAxis);
            bottom += d.height + TICK + LABEL_GAP;
            if (isLabelOnTickmark())
            {
                right += d.width / 2;
            }
        }
        graphArea = new Rectangle(left, top, Math.max(0, getWidth() - left - right),
                                  Math.max(0, getHeight() - top - bottom));
    }

    /** Largest width and height of the labels of an axis in its label text style. */
    private static Dimension getLabelSize(ChartAxis axis)
    {
        Dimension size = new Dimension();
        String[] labels = axis.getLabels();
        ChartTextStyle style = axis.getProperties().getLabelTextStyle();
        for (int i = 0; i < labels.length; i++)
        {
            Rectangle2D d = style.getDimension(labels[i]);
            size.width = Math.max(size.width, (int) Math.ceil(d.getWidth()));
            size.height = Math.max(size.height, (int) Math.ceil(d.getHeight()));
        }
        return size;
    }

    /** Background, grid lines, layers, axes, border. */
    public void paint(Graphics2D g)
    {
        background = properties.getBackground();
        super.paint(g);
        if (valueAxis.isShow())
        {
            paintGrid(g);
        }
        if (properties.isReversePaintingOrder())
        {
            for (int i = layers.length - 1; i >= 0; i--)
            {
                layers[i].paint(g);
            }
        }
        else
        {
            for (int i = 0; i < layers.length; i++)
            {
                layers[i].paint(g);
            }
        }
        if (categoryAxis.isShow())
        {
            paintCategoryAxis(g);
        }
        if (valueAxis.isShow())
        {
            paintValueAxis(g, (ChartNumericAxis) valueAxis, false);
        }
        if (layers.length > 1 && layers[1].axisY.isShow())
        {
            paintValueAxis(g, (ChartNumericAxis) layers[1].axisY, true);
        }
        super.paintBorder(g);
    }

    /** Pixel row of a value on a value axis. */
    private float valueToY(ChartNumericAxis axis, double value)
    {
        double range = axis.getMax() - axis.getMin();
        return (float) (graphArea.y + graphArea.height
                        - (range == 0 ? 0 : (value - axis.getMin()) * graphArea.height / range));
    }

    private void paintGrid(Graphics2D g)
    {
        ChartNumericAxis axis = (ChartNumericAxis) valueAxis;
        double[] ticks = axis.getTickValues();
        g.setColor(GRID_COLOR);
        for (int i = 0; i < ticks.length; i++)
        {
            float y = valueToY(axis, ticks[i]);
            g.draw(new Line2D.Float(graphArea.x, y, graphArea.x + graphArea.width, y));
        }
    }

    /**
     * Axis line, a tick per shown category and every label-step-th label under it; the label
     * shapes are recorded on the axis (empty for labels not painted).
     */
    private void paintCategoryAxis(Graphics2D g)
    {
        int start = isScrollChart() ? chartData.showScrollLabelStart() : 0;
        int count = getShownCategoryCount();
        float unit = layers[0].getUnitX();
        float offset = isLabelOnTickmark() ? 0 : unit / 2;
        int step = Math.max(1, categoryAxis.getAixsLabelStep());
        String[] labels = categoryAxis.getLabels();
        ChartTextStyle style = categoryAxis.getProperties().getLabelTextStyle();
        Shape[] shapes = emptyShapes(labels.length);
        float bottom = graphArea.y + graphArea.height;

        g.setColor(Color.black);
        g.draw(new Line2D.Float(graphArea.x, bottom, graphArea.x + graphArea.width, bottom));
        for (int j = 0; j < count && start + j < labels.length; j++)
        {
            float x = graphArea.x + unit * j + offset;
            g.setColor(Color.black);
            g.draw(new Line2D.Float(x, bottom, x, bottom + TICK));
            if (j % step == 0)
            {
                shapes[start + j] = drawLabel(g, style, labels[start + j], x,
                                              bottom + TICK + LABEL_GAP, 0.5f, 0f);
            }
        }
        categoryAxis.setAxisShapes(shapes);
    }

    /** Axis line, ticks and labels of a value axis, on the left or (secondary) right side. */
    private void paintValueAxis(Graphics2D g, ChartNumericAxis axis, boolean rightSide)
    {
        double[] ticks = axis.getTickValues();
        String[] labels = axis.getLabels();
        ChartTextStyle style = axis.getProperties().getLabelTextStyle();
        Shape[] shapes = emptyShapes(labels.length);
        float x = rightSide ? graphArea.x + graphArea.width : graphArea.x;
        float tick = rightSide ? TICK : -TICK;

        g.setColor(Color.black);
        g.draw(new Line2D.Float(x, graphArea.y, x, graphArea.y + graphArea.height));
        for (int i = 0; i < ticks.length && i < labels.length; i++)
        {
            float y = valueToY(axis, ticks[i]);
            g.setColor(Color.black);
            g.draw(new Line2D.Float(x, y, x + tick, y));
            float labelX = rightSide ? x + TICK + LABEL_GAP : x - TICK - LABEL_GAP;
            shapes[i] = drawLabel(g, style, labels[i], labelX, y, rightSide ? 0f : 1f, 0.5f);
        }
        axis.setAxisShapes(shapes);
    }

    static Shape[] emptyShapes(int count)
    {
        Shape[] shapes = new Shape[count];
        for (int i = 0; i < shapes.length; i++)
        {
            shapes[i] = new Rectangle();
        }
        return shapes;
    }

    /**
     * Draws a text so that the point (x, y) lies at the fraction (alignX, alignY) of its box
     * (0 = left/top, 0.5 = centre, 1 = right/bottom) and returns the box.
     */
    static Shape drawLabel(Graphics2D g, ChartTextStyle style, String text, float x, float y,
                           float alignX, float alignY)
    {
        Rectangle2D d = style.getDimension(g, text);
        float left = x - (float) d.getWidth() * alignX;
        float top = y - (float) d.getHeight() * alignY;
        style.drawText(g, text, left - (float) d.getX(), top - (float) d.getY());
        return new Rectangle2D.Float(left, top, (float) d.getWidth(), (float) d.getHeight());
    }

    /**
     * Asks the graph objects, top layer first, for the item under (x, y) (paper coordinates) and
     * keeps its drill-down; returns its hint text when tips are shown. Off the items an X/Y axis
     * label with label tips gives its own text.
     */
    public String[] getHintValue(int x, int y)
    {
        drilldown = null;
        for (int i = layers.length - 1; i >= 0; i--)
        {
            Chart2DObject[] objects = layers[i].objects;
            for (int k = 0; k < objects.length; k++)
            {
                String[] values = objects[k].search(x, y);
                if (values != null)
                {
                    drilldown = objects[k].drilldown;
                    if (drilldown != null && isScrollChart() && objects[k] instanceof Graph2DArea)
                    {
                        drilldown = new int[] {drilldown[0],
                                               drilldown[1] + chartData.showScrollLabelStart()};
                    }
                    return properties.isShowTips() ? values : null;
                }
            }
        }
        if (!properties.isShowTips())
        {
            return null;
        }
        ChartAxis[] axes = {categoryAxis, valueAxis};
        for (int i = 0; i < axes.length; i++)
        {
            String label = axes[i].searchAxisLabel(x, y);
            if (label != null && axes[i].IsShowLabelTips())
            {
                return new String[] {label};
            }
        }
        return null;
    }

    /** {series, category} of the item hit by the last hint search (category of all categories). */
    public int[] getDrilldown()
    {
        return drilldown;
    }

    /**
     * Names of the last hit, in the order the 3D paper gives them: {row name of the model series
     * (null for one group), category name}.
     */
    public String[] getDrilldownGroup()
    {
        String[] values = new String[2];
        if (drilldown != null)
        {
            Object series = model.getSeriesName(drilldown[0] % model.getSeriesCount());
            values[0] = series == null ? null : model.mapRowName(series.toString());
            Object category = model.getCategoryName(drilldown[1]);
            values[1] = category == null ? null : category.toString();
        }
        return values;
    }

    /**
     * Selection at (x, y) in the parent's coordinates, like the 3D paper: an axis whose labels
     * are hit, else the paper; null outside the paper. The series hit is kept in
     * selectedSeriesIndex.
     */
    public ChartObject getChartObject(int x, int y)
    {
        selectedSeriesIndex = -1;
        Rectangle bounds = getBounds();
        if (!bounds.contains(x, y))
        {
            return null;
        }
        x -= bounds.x;
        y -= bounds.y;
        searchSelectedSeriesIndex(x, y);
        if (categoryAxis.isShow() && categoryAxis.searchSelectedAxis(x, y))
        {
            return categoryAxis;
        }
        if (valueAxis.isShow() && valueAxis.searchSelectedAxis(x, y))
        {
            return valueAxis;
        }
        return this;
    }

    public void searchSelectedSeriesIndex(int x, int y)
    {
        selectedSeriesIndex = -1;
        for (int i = layers.length - 1; i >= 0 && selectedSeriesIndex == -1; i--)
        {
            Chart2DObject[] objects = layers[i].objects;
            for (int k = 0; k < objects.length && selectedSeriesIndex == -1; k++)
            {
                selectedSeriesIndex = objects[k].searchSeries(x, y);
            }
        }
    }

    /** Item shapes [series][category] of graph object (data set) index, counted over all layers. */
    public Shape[][] getItemShapes(int index)
    {
        for (int i = 0; i < layers.length; i++)
        {
            if (index < layers[i].objects.length)
            {
                return layers[i].objects[index].getItemShapes();
            }
            index -= layers[i].objects.length;
        }
        return null;
    }

    /** Legend label ranges {start, count} of the line data sets (primary type 2). */
    public Vector getLineChartSizeInfo()
    {
        Vector info = new Vector();
        List dataSets = model.getChartDataSets();
        int start = 0;
        for (int i = 0; i < dataSets.size(); i++)
        {
            ChartDataSet dataSet = (ChartDataSet) dataSets.get(i);
            int count = dataSet.getLegendSeriesLabels().size();
            if (ChartTypeInfo.getPrimType(dataSet.getChartDataSetInfo().getChartType()) == 2)
            {
                info.add(new int[] {start, count});
            }
            start += count;
        }
        return info;
    }

    public Rectangle getGraphArea()
    {
        return graphArea;
    }

    public ChartNumericAxis getAxisY1()
    {
        return (ChartNumericAxis) valueAxis;
    }

    /** Pie and radar charts have no X/Y axes. */
    boolean isCartesian()
    {
        return primType != 4 && primType != 5;
    }

    /** Line and area charts can put their points on the category tick marks. */
    public boolean isSupportLabelOnTickmark()
    {
        return primType == 2 || primType == 3;
    }

    /** Depth (a 3D-looking offset) is drawn by cartesian papers whose graph depth is set. */
    public boolean canUseDepth()
    {
        return isCartesian();
    }

    boolean useDepth()
    {
        return canUseDepth() && properties.getGraphProperties().getDepth() > 0;
    }

    /** Points sit on the tick marks: axis position 0, a line/area paper and no depth. */
    boolean isLabelOnTickmark()
    {
        return properties.getAxisXProperties().getPositionAxis() == 0
               && isSupportLabelOnTickmark() && !useDepth();
    }

    /** The main paper of a scroll chart shows only the platform's scroll window. */
    public boolean isScrollChart()
    {
        return chartData.isScrollChart() && chartData.getChartCoordinatePaper() == this;
    }

    /** Categories drawn side by side: the scroll window, or all. */
    int getShownCategoryCount()
    {
        return isScrollChart() ? chartData.showScrollLabelCount() : model.getCategoryCount();
    }

    /**
     * Node style of a line series: the style of the graph properties, or, when that is 0
     * (automatic), the shape of the series' legend icon, so chart and legend agree.
     */
    public int formatLineNode(int lineNodeStyle, int iconStyle)
    {
        return lineNodeStyle != 0 ? lineNodeStyle : iconStyle;
    }
}
