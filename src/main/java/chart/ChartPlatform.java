package chart;

import chart.axis.ChartNumericAxis;
import chart.chart2d.Chart2DPaper;
import chart.chart2d.Chart2DSimplePaper;
import chart.chart3d.Chart3DPaper;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartPlatformProperties;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of a chart: holds the definition, the data model, the render info, the coordinate paper,
 * the scroll strip (simple paper), the legend, the series colours and the scroll window, lays them
 * out inside its bounds and paints them.
 */
public class ChartPlatform
{
    /** Gap between the platform border and the legend and papers. */
    static final int MARGIN = 5;

    /** Series colours, cycled by series index; the legend uses the same list. */
    private static final Color[] PALETTE = {
        new Color(64, 112, 192), new Color(224, 96, 64), new Color(112, 176, 64),
        new Color(160, 96, 176), new Color(240, 176, 48), new Color(48, 160, 176),
        new Color(192, 64, 96), new Color(128, 128, 128), new Color(96, 64, 160),
        new Color(176, 144, 96), new Color(32, 96, 64), new Color(208, 128, 176)
    };

    /** Number of colours of the surface value bands, cool to warm. */
    private static final int SURFACE_COLORS = 8;

    private ChartDefinition definition;
    private ChartDataSetModel model;
    private ChartPlatformProperties properties = new ChartPlatformProperties();
    private ChartCoordinatePaperProperties paperProperties = new ChartCoordinatePaperProperties();
    private ChartRenderInfo renderInfo;
    private ChartCoordinatePaper paper;
    private Chart2DSimplePaper simplePaper;
    private ChartLegend legend;
    private ChartFillPattern[] fillPatterns;

    private int x;
    private int y;
    private int width;
    private int height;

    private boolean scrollChart;
    /** The scroll chart flag as init() applied it: only 2D charts with axes scroll. */
    private boolean scrolling;
    private int scrollLabelCount;
    private int scrollStart;

    public ChartPlatform(ChartDefinition definition, ChartDataSetModel model)
    {
        this.definition = definition;
        this.model = model;
        fillPatterns = new ChartFillPattern[PALETTE.length];
        for (int i = 0; i < PALETTE.length; i++)
        {
            fillPatterns[i] = new ChartColorPattern(PALETTE[i]);
        }
    }

    /**
     * Builds the model's data sets, the render info, the paper (3D when the definition has the 3D
     * effect), the scroll strip of a 2D scroll chart and the legend. The paper comes before the
     * legend because the legend reads the paper's properties and line series.
     */
    public void init()
    {
        model.init();
        int primType = ChartTypeInfo.getPrimType(definition.getChartDataSetInfos()[0].getChartType());
        scrolling = scrollChart && !definition.is3DEffect() && primType != 4 && primType != 5;
        renderInfo = new ChartRenderInfo();
        definition.getCoordinateInfo(renderInfo);

        if (definition.is3DEffect())
        {
            paper = new Chart3DPaper(this, paperProperties);
        }
        else
        {
            paper = new Chart2DPaper(this, paperProperties);
        }
        paper.init();

        simplePaper = null;
        if (isScrollChart())
        {
            scrollStart = 0;
            simplePaper = new Chart2DSimplePaper(this, paper, new ChartCoordinatePaperProperties());
            simplePaper.dupGraphProperties(paperProperties);
            simplePaper.init();
        }

        legend = new ChartLegend(this);
        legend.init();
    }

    /**
     * Lays out the legend inside getGraphisRect(), the paper in what the legend leaves and the
     * scroll strip in the share of the graph rectangle the legend layout keeps free for it (the
     * bottom, or the left for bench charts), aligned with the paper's graph area.
     */
    public void locate()
    {
        Rectangle area = getGraphisRect();
        Rectangle strip = null;
        if (simplePaper != null)
        {
            float percent = paperProperties.getAxisXProperties().getDisplayAreaPercent() / 100f;
            if (simplePaper.isBench())
            {
                int offset = (int) (area.width * percent);
                strip = new Rectangle(area.x, area.y, offset, area.height);
                area.x += offset;
                area.width = Math.max(0, area.width - offset);
            }
            else
            {
                int offset = (int) (area.height * percent);
                area.height = Math.max(0, area.height - offset);
                strip = new Rectangle(area.x, area.y + area.height, area.width, offset);
            }
        }

        if (properties.isShowLegend())
        {
            legend.locate();
            cutLegend(area, legend.getBounds(), legend.getProperties().getPlacement());
        }
        else
        {
            legend.setBounds(0, 0, 0, 0);
        }

        paper.setBounds(area.x, area.y, area.width, area.height);
        paper.locate();

        if (simplePaper != null)
        {
            Rectangle graph = paper.getGraphArea();
            if (simplePaper.isBench())
            {
                strip.y = area.y + graph.y;
                strip.height = graph.height;
            }
            else
            {
                strip.x = area.x + graph.x;
                strip.width = graph.width;
            }
            simplePaper.setBounds(strip.x, strip.y, strip.width, strip.height);
            simplePaper.locate();
        }
    }

    /** Takes the legend's side off the paper area; a free-floating legend (NONE) takes nothing. */
    private static void cutLegend(Rectangle area, Rectangle legendBounds, int placement)
    {
        int gap = ChartEnv.GAP_BETWEEN_COMPNENT;
        int right = area.x + area.width;
        int bottom = area.y + area.height;
        switch (placement)
        {
            case ChartLegend.NORTH:
                area.y = Math.max(area.y, legendBounds.y + legendBounds.height + gap);
                break;
            case ChartLegend.SOUTH:
                bottom = Math.min(bottom, legendBounds.y - gap);
                break;
            case ChartLegend.EAST:
                right = Math.min(right, legendBounds.x - gap);
                break;
            case ChartLegend.WEST:
                area.x = Math.max(area.x, legendBounds.x + legendBounds.width + gap);
                break;
        }
        area.width = Math.max(0, right - area.x);
        area.height = Math.max(0, bottom - area.y);
    }

    /**
     * Fills the background, then paints the paper, the scroll strip and the legend, each in its
     * own coordinates and clipped to its bounds.
     */
    public void paint(Graphics2D g)
    {
        Rectangle bounds = getBounds();
        ChartBackground background = properties.getBackground();
        if (background != null)
        {
            if (background.getPattern() != null)
            {
                background.getPattern().fill(g, bounds);
            }
            if (background.getBorderStyle() != ChartBackground.NO_BORDER && background.getPen() != null)
            {
                background.getPen().draw(g, new Rectangle(x, y, width - 1, height - 1));
            }
        }
        paintComponent(g, paper);
        if (simplePaper != null)
        {
            paintComponent(g, simplePaper);
        }
        paintComponent(g, legend);
    }

    private static void paintComponent(Graphics2D g, ChartComponent component)
    {
        Rectangle b = component.getBounds();
        if (b.width <= 0 || b.height <= 0)
        {
            return;
        }
        Graphics2D cg = (Graphics2D) g.create(b.x, b.y, b.width, b.height);
        try
        {
            component.paint(cg);
        }
        finally
        {
            cg.dispose();
        }
    }

    public void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle getBounds()
    {
        return new Rectangle(x, y, width, height);
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /** The part of the platform given to the legend and the papers: the bounds less a margin. */
    public Rectangle getGraphisRect()
    {
        return new Rectangle(x + MARGIN, y + MARGIN, Math.max(0, width - 2 * MARGIN),
                             Math.max(0, height - 2 * MARGIN));
    }

    public ChartPlatformProperties getProperties()
    {
        return properties;
    }

    /** The properties the coordinate paper gets in init(). */
    public ChartCoordinatePaperProperties getCoordinatePaperProperties()
    {
        return paperProperties;
    }

    public ChartDefinition getChartDefinition()
    {
        return definition;
    }

    public ChartDataSetModel getDataSetModel()
    {
        return model;
    }

    public ChartCoordinatePaper getChartCoordinatePaper()
    {
        return paper;
    }

    public Chart2DSimplePaper getSimplePaper()
    {
        return simplePaper;
    }

    public ChartLegend getChartLegend()
    {
        return legend;
    }

    public ChartRenderInfo getChartRenderInfo()
    {
        return renderInfo;
    }

    public ChartFillPattern[] getFillPatternsForLegend()
    {
        return fillPatterns;
    }

    /** Colour of series index; the palette repeats, so series 12 takes the colour of series 0. */
    public ChartFillPattern getFillPatternForLegend(int index)
    {
        return fillPatterns[index % fillPatterns.length];
    }

    /**
     * Colour of surface value band index (band i lies between value tick i and i+1): blue for the
     * lowest band turning to red, repeating after eight bands.
     */
    public ChartFillPattern getChartFillPatternForSurface(int index)
    {
        float t = (index % SURFACE_COLORS) / (float) (SURFACE_COLORS - 1);
        return new ChartColorPattern(Color.getHSBColor(0.66f * (1 - t), 0.7f, 0.95f));
    }

    /**
     * Legend texts of the surface value bands, "low - high" between neighbouring value ticks of
     * the paper's value axis; empty without a value axis.
     */
    public List getSurfaceLegendLabels()
    {
        List labels = new ArrayList();
        ChartNumericAxis axis = paper.getAxisY1();
        if (axis != null)
        {
            String[] ticks = axis.getLabels();
            for (int i = 0; i + 1 < ticks.length; i++)
            {
                labels.add(ticks[i] + " - " + ticks[i + 1]);
            }
        }
        return labels;
    }

    /** A scroll chart gets the scroll strip (2D charts with axes only, not pie or radar). */
    public void setScrollChart(boolean scrollChart)
    {
        this.scrollChart = scrollChart;
    }

    /** Whether init() gave this chart the scroll strip and a scrolling main paper. */
    public boolean isScrollChart()
    {
        return scrolling;
    }

    /** Number of categories the main paper of a scroll chart shows; 0 or less = all. */
    public void setScrollLabelCount(int count)
    {
        this.scrollLabelCount = count;
    }

    /**
     * Number of categories shown, 1 up to the category count; a count of 0 or less, or more than
     * the categories, shows all of them.
     */
    public int showScrollLabelCount()
    {
        int categories = model.getCategoryCount();
        if (scrollLabelCount <= 0 || scrollLabelCount > categories)
        {
            return categories;
        }
        return scrollLabelCount;
    }

    /** First category shown, kept so that the shown window ends inside the categories. */
    public int showScrollLabelStart()
    {
        int last = model.getCategoryCount() - showScrollLabelCount();
        return Math.max(0, Math.min(scrollStart, last));
    }

    /** Sets the shown categories to [start, end), as the scroll strip reads them off its bar. */
    public void setScrollPosition(int start, int end)
    {
        scrollStart = start;
        scrollLabelCount = end - start;
    }

    /**
     * Part of the scroll bar under a point in platform coordinates: 0 start handle, 1 end handle,
     * 2 thumb, -1 nothing (also when there is no scroll strip).
     */
    public int getMousePosition(int x, int y)
    {
        if (simplePaper == null)
        {
            return -1;
        }
        Rectangle b = simplePaper.getBounds();
        if (!b.contains(x, y))
        {
            return -1;
        }
        return simplePaper.getMousePositionInScrollbar(x - b.x, y - b.y);
    }

    /** Moves the scroll bar's start and end handles by the given pixels. */
    public void setMoveLenght(int startMove, int endMove)
    {
        if (simplePaper != null)
        {
            simplePaper.setMoveLength(startMove, endMove);
        }
    }
}
