/*
 * Lays out and paints a thin companion chart beside a main coordinate paper, whose graph settings
 * it copies while hiding all axes, and which carries a Chart2DScrollbar over its whole area. The
 * constructor fixes margins and graph settings; init builds the scrollbar on the category axis, or
 * on the value axis when there is no category axis. locate sizes the border strips once and the
 * scrollbar on every call, and paint draws strips, then layers, then the scrollbar.
 * getDatePosition turns the scrollbar's fractional start and end into a category index range,
 * which setShowIndex passes to the chart data. The bench flag, chosen from the data sets' chart
 * types, decides whether margins, strips and the stretched graph area run along the height or
 * along the width.
 */
package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartNodeProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Chart2DSimplePaper extends Chart2DPaper
{
    /**
     * Stays null until init runs, so every method that delegates to the scrollbar needs init to
     * have run first.
     */
    Chart2DScrollbar scrollbar = null;
    /**
     * Main paper whose graph properties this paper mirrors; the constructor assigns it before
     * calling setDefalutValue because that method reads it.
     */
    ChartCoordinatePaper coordinatePaper;
    // true for area and horizontal stock charts: margins and fill strips are laid out on the other axis
    boolean bench = false;
    /**
     * Two 2-pixel border strips, created in init and positioned by updateFillRectangles.
     */
    Rectangle[] fill;
    /**
     * The border stroke and the border color are both created on the first paint and reused
     * afterwards.
     */
    private Stroke borderStroke;
    private Color borderColor;
    protected BufferedImage img = null;
    public Chart2DSimplePaper(ChartPlatform platform,
                              ChartCoordinatePaper coordinatePaper,
                              ChartCoordinatePaperProperties properties)
    {
        super(platform, properties);

        this.coordinatePaper = coordinatePaper;
        setDefalutValue();
    }

    public void init()
    {
        super.init();

        // The category axis wins when both axes exist; the scrollbar maps positions along
        // whichever axis it is given.
        if (categoryAxis != null)
        {
            scrollbar = new Chart2DScrollbar(null, this, categoryAxis);
        }
        else if (valueAxis != null)
        {
            scrollbar = new Chart2DScrollbar(null, this, valueAxis);
        }

        scrollbar.init();
        scrollbar.setScrollLabelCount(chartData.showScrollLabelCount());
        // Passes bench so the scrollbar runs along the same axis as the strips and margins.
        scrollbar.setIsBench(bench);
        // Guarding on null keeps a second init from replacing strips that locate has already
        // positioned, since locate lays them out only once.
        if(fill == null)
        {
             fill =new Rectangle[2];
             fill[0]=new Rectangle();
             fill[1]=new Rectangle();
        }
    }

    public void setDefalutValue()
    {
        // Bench must be known before the margins below are chosen.
        detectGraphAreaMode(chartData.getDataSetModel().getChartDataSets());

        // Normal layout reserves 15 at the bottom and 2 at the top; bench layout reserves 15 on
        // the left and 2 on the right, so the margins sit on the axis the strips don't span.
        if (!bench)
        {
            properties.setBottomMargin(15f);
            properties.setLeftMargin(0f);
            properties.setTopMargin(2f);
            properties.setRightMargin(0f);
        }
        else
        {
            properties.setLeftMargin(15f);
            properties.setBottomMargin(0f);
            properties.setTopMargin(0f);
            properties.setRightMargin(2f);
        }

        // All axes are hidden; the paper shows only the plotted shapes, the strips and the
        // scrollbar.
        properties.setShowAxisX(false);
        properties.setShowAxisY(false);
        properties.setShowAxisY2(false);
        properties.getAxisXProperties().setPositionAxis(1);
        properties.getGraphProperties().setBulletDataSize("1;1;1");
        // Three fixed grey fills for qualitative ranges and one black fill for the comparative
        // measure replace whatever the properties held.
        ChartFillPattern[] qualitativeRangePatterns = new ChartFillPattern[3];
        qualitativeRangePatterns[0] = new ChartColorPattern(new Color(127, 127, 127));
        qualitativeRangePatterns[1] = new ChartColorPattern(new Color(178, 178, 178));
        qualitativeRangePatterns[2] = new ChartColorPattern(new Color(204, 204, 204));

        ChartFillPattern[] comparativeMeasurePatterns = new ChartFillPattern[1];
        comparativeMeasurePatterns[0] = new ChartColorPattern(new Color(0, 0, 0));

        properties.getGraphProperties().
                setQualitativeRangesColorList(qualitativeRangePatterns);
        properties.getGraphProperties().
                setComparativeMeasureColorList(comparativeMeasurePatterns);

        properties.getGraphProperties().
                setQualitativeRangesWidth(80);
        properties.getGraphProperties().
                setComparativeMeasureWidth(70);

        properties.getGraphProperties().
                setSpecialFeatureMeasureWidth(50);
        // Orientation, painting order and per-value coloring are copied from the main paper so
        // both draw the same data the same way.
        properties.getGraphProperties().
                setIsHorizontal(coordinatePaper.getProperties().
                                getGraphProperties().getIsHorizontal());
        properties.getGraphProperties().
                setContour(false);
        properties.
                setReversePaintingOrder(coordinatePaper.getProperties().
                                        isReversePaintingOrder());
        properties.getGraphProperties().
                setVaryColorbyValues(coordinatePaper.getProperties().
                                     getGraphProperties().isVaryColorbyValues());
    }

    /**
     * Once true, later locate calls skip super.locate and the strip layout, so the strips keep the
     * bounds of the first layout.
     */
    private boolean located = false;

    public void locate()
    {
        if (!located)
        {
            super.locate();
            updateFillRectangles();
            properties.getGraphProperties().setContour(false);
            located = true;
        }

        // The scrollbar covers the whole paper in paper-local coordinates and is re-laid out on
        // every call, even after the first.
        scrollbar.setBounds(new Rectangle(0, 0, super.getWidth(),super.getHeight()));
        scrollbar.locate();
    }

    public void paint(Graphics2D g)
    {
        // Strips are painted first, so layers drawn afterwards can paint over them.
        paintFillAreas(g);

        // Reverse order paints the last layer first, leaving layer 0 on top.
        if(properties.isReversePaintingOrder())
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

        // The scrollbar is painted last, so it sits above every layer.
        scrollbar.paint(g);
    }

    /**
     * This paper shows no hints.
     * @param x int
     * @param y int
     * @return always null
     */
    public String[] getHintValue(int x, int y)
    {
      return null;
    }

    public void searchSelectedLineIndex(int x, int y)
    {
    }

    public boolean canUseDepth()
    {
        return false;
    }

    /**
     * This paper has no selectable chart objects.
     * @param x Target position x.
     * @param y Target position y.
     * @return always null
     */
    public ChartObject getChartObject(int x, int y)
    {
        return null;
    }

    public Shape[][] getItemShapes(int seriesIndex)
    {
        return null;
    }

    public int[] getDrilldown()
    {
        return null;
    }

    public String[] getDrilldownGroup()
    {
        return null;
    }

    private void paintFillAreas(Graphics2D g)
    {
        // The caller's stroke is saved and restored at the end; the color set here is left on the
        // graphics context.
        Stroke stroke = g.getStroke();
        if (borderStroke == null)
        {
             borderStroke =  new BasicStroke(2f);
        }
        g.setStroke(borderStroke);

        if(borderColor==null)
        {
             borderColor = new Color(96,96,96);
        }

        g.setColor(borderColor);

        if(fill != null)
        {
             g.fill(fill[0]);
             g.fill(fill[1]);
        }
        g.setStroke(stroke);
    }

    /**
     * Example for a 200 x 40 paper in normal mode: fill[0] becomes (0, 38, 200, 2) along the
     * bottom edge and fill[1] becomes (0, 0, 200, 2) along the top; bench mode puts 2-pixel-wide
     * strips on the left and right edges instead.
     */
    private void updateFillRectangles()
    {
       if(fill != null)
       {
             if (!bench)
            {
                fill[0].x=0;
                fill[0].y=getBounds().height-2;
                fill[0].width=getBounds().width;
                fill[0].height=2;
                fill[1].x=0;
                fill[1].y=0;
                fill[1].width=getBounds().width;
                fill[1].height=2;
            }
            else
            {
                fill[0].x=0;
                fill[0].y=0;
                fill[0].width=2;
                fill[0].height=getBounds().height;
                fill[1].x=getBounds().width-2;
                fill[1].y=0;
                fill[1].width=2;
                fill[1].height=getBounds().height;

            }
        }

    }

    /**
     * The first data set whose primitive type is 1 or 11 settles bench and stops the scan; type 1
     * always sets it, type 11 only when the main paper is horizontal, and with no match or a null
     * list bench stays false.
     */
    private void detectGraphAreaMode(List list)
    {
        if (list == null)
        {
            return;
        }

        for (int i = 0; i < list.size(); i++)
        {
            int primType = ChartTypeInfo.
                            getPrimType(
                        ((ChartDataSet) list.get(i)).
                        getChartDataSetInfo().getChartType());

            if(primType == 1 ||
               primType == 11)
            {
                bench = true;
                if(primType  == 11)
                {
                    bench = coordinatePaper.getProperties().
                                         getGraphProperties().getIsHorizontal();
                }
                return;
            }
        }
    }

    public int getMousePositionInScrollbar(int x, int y)
    {
        return scrollbar.getPosition(x, y);
    }

    public void setMoveLength(int moveStart, int moveLength)
    {
        scrollbar.setMoveLength(moveStart, moveLength);
    }


    /**
     * get date position,
     * @return dataDPInfo
     */
    public int[] getDatePosition()
    {
        // Element 0 is the first shown category index and element 1 the end index, which is
        // clamped to the category count.
        int[] dataDPInfo = new int[2];
        // the start of scroll bar is in the middle of the first date
        float start = (1 -
                       getProperties().getGraphProperties().getBarWidth()) / 2;

        // The scrollbar fractions are scaled by the category count; the start gets a half-gap
        // offset and the end its complement. Example: bar width 0.6 gives start 0.2, so with 10
        // categories and fractions 0.25 and 0.55, element 0 is (int)(2.5 + 0.2) = 2 and element 1
        // is (int)(5.5 + 0.8) = 6.
        dataDPInfo[0] = (int) (scrollbar.getStartAndEndP()[0] *
                               model.getCategoryCount() + start);
        dataDPInfo[1] = (int) (scrollbar.getStartAndEndP()[1] *
                               model.getCategoryCount() + (1 - start));

        dataDPInfo[1] = dataDPInfo[1] >= model.getCategoryCount() ?
                        model.getCategoryCount() : dataDPInfo[1];

        dataDPInfo[0] = dataDPInfo[0] < 0 ? 0 : dataDPInfo[0];

        // A range narrower than one category is widened by one: at the end when there is room,
        // otherwise at the start. Example: with 1 category and both ends at 1, the start drops to
        // 0, giving 0 to 1.
        if ((dataDPInfo[1] - dataDPInfo[0]) < 1)
        {
            if (dataDPInfo[1] < model.getCategoryCount())
            {
                dataDPInfo[1]++;
            }
            else
            {
                if (dataDPInfo[0] > 0)
                {
                    dataDPInfo[0]--;
                }
            }
        }

        return dataDPInfo;
    }

    public void setShowIndex()
    {
        // getDatePosition is computed twice, once for each bound.
        chartData.setScrollPosition(getDatePosition()[0],
                                 getDatePosition()[1]);
    }

    /**
     * Contour, area patterns and line styles come from the given properties, while the line nodes
     * are replaced by a single node of shape style 9.
     */
    public void dupGraphProperties(ChartCoordinatePaperProperties properties)
    {
        this.getProperties().getGraphProperties().
                setContour(properties.getGraphProperties().isContour());

        ChartNodeProperties nodeProper = new ChartNodeProperties();
        nodeProper.setShapeStyle(9);
        ArrayList nodeList = new ArrayList<>();
        nodeList.add(nodeProper);

        this.getProperties().getGraphProperties().
                setLineNodeList(nodeList);

        this.getProperties().getGraphProperties().
                setAreaPatternList(
                        properties.getGraphProperties().getAreaPatternList());

        this.getProperties().getGraphProperties().
                setLineStyleList(properties.getGraphProperties().
                                 getLineStyleList());
    }

    public void calculateGraphArea()
    {
        // After the base layout, the graph area is stretched across the full width in normal mode,
        // or the full height in bench mode, so the margins only shrink it on the other axis.
        super.calculateGraphArea();
        Rectangle bounds = super.getBounds();
        if(graphArea != null)
        {
              if(!bench)
              {
                     graphArea.width = bounds.width;
              }
              else
              {
                     graphArea.height = bounds.height;
              }
        }
    }
    public boolean isBench()
    {
        return bench;
    }

    public float[] getStartAndEndP()
    {
        return scrollbar.getStartAndEndP();
    }

    public Chart2DScrollbar getScrollbar()
    {
        return scrollbar;
    }
}
