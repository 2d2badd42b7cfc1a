/*
 * Builds and paints one group of area series on a 2D layer, with optional 3D depth faces,
 * droplines, value labels and hit-testing. init reads the depth settings, allocates per-series and
 * per-item arrays sized by the series count and the visible column count, and calls updateValues.
 * updateValues loads the data, as a share of each series' absolute sum when the Y axis shows
 * percent, and computes logical highlight points and hint text. locate clears every path and has
 * the layer turn the highlight points into screen positions in tHint; paint then fills
 * seriesShapes and draws contours, value labels and droplines, while search and searchSeries
 * hit-test the same shapes. In a scroll chart the visible columns start at the chart data's scroll
 * label start, and getColumnCount returns the scroll label count instead of the category count.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartShading;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class Graph2DArea extends Chart2DObject
{
    /**
     * One path per series for the whole area, filled in paint and used by searchSeries.
     */
    protected Shape[] seriesShapes;
    protected Shape[] seriesTopFaceShapes;
    protected Shape[] seriesRightFaceShapes;
    /**
     * One path per series and column, used by search for item hit-testing.
     */
    protected Shape[][] itemShapes;
    /**
     * X offset of the first point: 0 when the category axis uses line units, half a unit
     * otherwise.
     */
    protected float startX;
    protected float unitX;
    protected float unitY;
    protected int row;
    protected int col;
    /**
     * Indexed [series][visible column]; null data is stored as 0.
     */
    protected float[][] value;
    /**
     * Logical positions, one per item at index series * visibleColumns + column; locate turns them
     * into screen positions in tHint.
     */
    private float[][] highlightPoints;
    protected float[][] tHint;
    protected float[][] point;
    protected float[][] tpoint;
    protected float[][] lastpoint;
    protected float[][] tlastpoint;
    protected float[][] tlastpoint2;
    protected int gap = 5;
    protected boolean useDropline = false;
    /**
     * droplinePoints[series][column] holds one y value per item, and bottomDroplinePoints holds
     * the base point of each column's dropline.
     */
    protected float[][] droplinePoints;
    protected float[][] bottomDroplinePoints;
    protected Line2D[] droplines;
    /**
     * Per series and column, up to three hint strings, returned by search on a hit.
     */
    private String[][][] hintLabels;

    // for label's value
    protected double[] sumOfRows;
    protected GeneralPath topPath;
    protected GeneralPath rightPath;
    // depth setting
    protected float depth;
    protected float depthH = 0;
    protected float depthW = 0;
    protected float startOffsetW = 0;
    protected float startOffsetH = 0;
    protected float offsetW = 0;
    protected float offsetH = 0;
    /**
     * 1-based position of this chart among the layer's charts; it scales the depth offsets
     * computed in init.
     */
    protected int offsetN = 1;
    protected float[][] dPoint;
    protected float[][] tDPoint;

    /**
     * True only when the X axis position setting is 0, the paper supports labels on tick marks,
     * and the layer has no depth; points then sit on tick marks rather than between them.
     */
    protected boolean labelOnTickmark;

    Graph2DArea(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer,
                int offsetN)
    {
        super(dataset, paper, layer);
        this.offsetN=offsetN;
    }

    public void init()
    {
        super.init();

        useDropline = objectProperties.isUseDropline();
        // Depth is split evenly between the layer's charts. This chart's start offset covers the
        // offsetN - 1 shares in front of it, and its total depth covers offsetN shares. Example:
        // depth 30 with 3 charts, offsetN 2 and direction 45 degrees gives a share of 10,
        // startOffsetW about 7.07, total depth 20, depthW about 14.14 and offsetW about 7.07.
        double angle = Math.PI / 180 * objectProperties.getDepthDirection();
        depth = objectProperties.getDepth()/layer.getChartCount();

        startOffsetW = (float) (depth *(offsetN-1)* Math.cos(angle));
        startOffsetH = (float) (depth *(offsetN-1)* Math.sin(angle));
        // Negative components, which occur for directions where the cosine or sine is below zero,
        // are clamped to 0.
        startOffsetW = startOffsetW<0 ? 0:startOffsetW;
        startOffsetH = startOffsetH<0 ? 0:startOffsetH;

        depth = depth*offsetN;

        depthW = (float) (depth * Math.cos(angle));
        depthH = (float) (depth * Math.sin(angle));
        depthW = depthW<0 ? 0:depthW;
        depthH = depthH<0 ? 0:depthH;
        offsetW = depthW/offsetN;
        offsetH = depthH/offsetN;

        //value 2 dDim array rows*cols
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        // Arrays are sized by the visible column count, which in a scroll chart can differ from
        // col.
        int chartActualCol=getColumnCount();
        value = new float[row][chartActualCol];
        highlightPoints = new float[row * chartActualCol][2];
        tHint = new float[row * chartActualCol][2];

        unitX = layer.getUnitX();
        unitY = layer.getUnitY();

        hintLabels = new String[row][chartActualCol][3];

        labelOnTickmark =
                layer.getAxisX().getProperties().getPositionAxis() == 0 &&
                paper.isSupportLabelOnTickmark() &&
                !layer.useDepth();

        // Values and highlight points must exist before locate maps them to the screen.
        updateValues();
        seriesShapes = new Shape[row];
        itemShapes = new Shape[row][chartActualCol];
        droplinePoints = new float[row][chartActualCol];
        droplines = new Line2D[chartActualCol];
        bottomDroplinePoints = new float[chartActualCol][2];

        // Face paths and depth point arrays exist only for depth layers, so any code that uses
        // them must check isDepth first.
        if(layer.isDepth())
        {
            seriesTopFaceShapes = new Shape[row];
            seriesRightFaceShapes = new Shape[row];
            for(int i=0; i<row; i++)
            {
                seriesTopFaceShapes[i] = new GeneralPath();
                seriesRightFaceShapes[i] = new GeneralPath();
            }

            topPath = new GeneralPath();
            rightPath = new GeneralPath();

            dPoint = new float[chartActualCol*row][2];

            tDPoint = new float[chartActualCol*row][2];
        }

        for (int i = 0; i < row; i++)
        {
            seriesShapes[i] = new GeneralPath();

            for (int j = 0; j < chartActualCol; j++)
            {
                itemShapes[i][j] = new GeneralPath();
            }
        }

        //select hot point tpoint[z][2] <- point[z][2] translate method

        point = new float[chartActualCol][2];
        tpoint = new float[chartActualCol][2];

        //shadow or reflection point
        lastpoint = new float[chartActualCol][2]; //for shadow
        tlastpoint = new float[chartActualCol][2];
        tlastpoint2 = new float[chartActualCol][2];

        if ( ( (ChartCategoryAxis) layer.getAxisX()).isLineUnit())
        {
            startX = 0;

        }
        else
        {
            startX = unitX / 2;
        }
    }

    public void locate()
    {
        int chartActualCol=getColumnCount();
        if(layer.isDepth())
        {
            for(int i=0; i<row; i++)
            {
                ((GeneralPath) seriesTopFaceShapes[i]).reset();
                ((GeneralPath) seriesRightFaceShapes[i]).reset();
            }
        }

        // Every path is emptied so a new layout doesn't add to the previous one.
        for (int i = 0; i < row; i++)
        {
            ((GeneralPath) seriesShapes[i]).reset();

            for (int j = 0; j < chartActualCol; j++)
            {
                ((GeneralPath) itemShapes[i][j]).reset();
            }
        }

        // Maps the logical highlight points to screen coordinates in tHint, which the value labels
        // in paint read.
        layer.locatePoints(highlightPoints, tHint);
    }

    float[][] getStaticHintLocation()
    {
        return null;
    }

    public void paint(Graphics2D g)
    {
        boolean scrollChart = paper.isScrollChart();
        // Series are painted from last to first, so series 0 is painted last and lies on top.
        for (int i = row - 1; i >= 0; i--)
        {
            if (seriesPattern[i] != null)
            {
                if (layer.isDepth())
                {
                    drawDepthArea(g, i);
                }
                else
                {
                    seriesPattern[i].fill(g, seriesShapes[i]);
                }
            }

            if (objectProperties.isContour())
            {
                objectProperties.getContourPen().draw(g, seriesShapes[i]);
            }

            // A nonzero label position draws value labels for this series alone (range i to i + 1)
            // at the screen points in tHint; in a scroll chart the label object is first given the
            // visible column count.
            if (valueLabelPosition != 0)
            {

                Graph2DStaticHint staticHintobj = new Graph2DStaticHint(paper.
                    model,
                    g, dataset, paper, layer,
                    tHint,
                    i, i + 1,valueLabelPosition,sumOfRows);

                                if(!scrollChart)
                    staticHintobj.paint();
                                else
                                {
                staticHintobj.setColumnNumber(getColumnCount());
                staticHintobj.paint();
                                }
            }
        }

        // Droplines are drawn only without depth, using the contour pen, and must already have
        // been built by construtDroplines.
        if(!layer.isDepth())
        {
            int chartActualCol=getColumnCount();

            if(useDropline)
            {
                for (int m = 0; m < chartActualCol; m++)
                {
                    objectProperties.getContourPen().draw(g, droplines[m]);
                }
            }

        }
    }

    public void drawDepthArea(Graphics2D g, int series)
    {
        if (seriesPattern[series] != null)
        {
            // The top and right faces use a shaded variant of the series pattern and the front
            // face uses the pattern itself, painted in the order top, front, right.
            ChartFillPattern topPattern = ChartShading.HighLightPattern(
                seriesPattern[series],
                -20);
            topPattern.fill(g, seriesTopFaceShapes[series]);
            seriesPattern[series].fill(g, seriesShapes[series]);
            topPattern.fill(g, seriesRightFaceShapes[series]);
        }
    }

    public Shape getShapeBySeries(int index)
    {
          return seriesShapes[index];
    }

    /**
     * get shape
     * @param seriesIndex int
     * @param itemIndex int
     * @return Shape
     */
    public Shape getShapeByItem(int seriesIndex, int itemIndex)
    {
        return itemShapes[seriesIndex][itemIndex];
    }

    /**
     * get all item shape
     * @return Shape[][]
     */
    public Shape[][] getItemShapes()
    {
        return itemShapes;
    }

    public String[] search(int x, int y)
    {
        // drilldown is cleared on every search. On a hit it becomes {series, column} of the first
        // matching item, scanning series 0 first; on a miss it stays null and null is returned.
        drilldown = null;
        for (int i = 0; i < row; i++)
        {
            for (int j = 0; j < getColumnCount(); j++)
            {
                if (itemShapes[i][j].contains(x, y))
                {
                    drilldown = new int[2];
                    drilldown[0] = i;
                    drilldown[1] = j;

                    return hintLabels[i][j];
                }
            }
        }

        return null;
    }

    public boolean contains(int x, int y)
    {
        return false;
    }

    public int searchSeries(int x, int y)
    {
        // Returns the first series whose area contains the point, or -1 when none does.
        for (int i = 0; i < seriesShapes.length; i++)
        {
            if (seriesShapes[i].contains(x, y))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Needs droplinePoints and bottomDroplinePoints already filled; with no series it returns
     * early and leaves droplines untouched.
     */
    protected void construtDroplines()
    {
        if(row == 0)
        {
              return;
        }

        int chartActualCol = getColumnCount();

        float[][] polyPoints = new float[chartActualCol][2]; // 转折点

        for (int i = 0; i < chartActualCol; i++)
        {
            polyPoints[i][0] = bottomDroplinePoints[i][0];
            // Each dropline runs from the column's base point to the smallest y among all series
            // in that column. Example: y values 120, 80 and 100 give an end y of 80.
            polyPoints[i][1] = droplinePoints[0][i];
            for(int j=0;j<row;j++)
            {
                polyPoints[i][1] = (polyPoints[i][1] > droplinePoints[j][i])?
                                   droplinePoints[j][i]:
                                   polyPoints[i][1];
            }

            droplines[i] = new Line2D.Float();
            droplines[i].setLine(
                    bottomDroplinePoints[i][0], bottomDroplinePoints[i][1],
                    polyPoints[i][0],polyPoints[i][1]);

        }
    }

    void updateValues()
    {
        float[] seriesSums;
        int chartActualCol=getColumnCount();
        // Percent mode applies only when the Y axis shows percent and this object is not a
        // Graph2DAreaP.
        boolean isShowPercent = ((ChartNumericAxisProperties)
                layer.axisY.
                getProperties()).getIsShowPercent()&&(!(this instanceof Graph2DAreaP));
        if (isShowPercent)
        {
          // In percent mode each value is divided by its series' sum of absolute values, and a
          // zero sum is replaced by 1 so the division stays defined. Example: values 2, -3 and 5
          // sum to 10 and become 0.2, -0.3 and 0.5.
          seriesSums = new float[row];
               if(dataset.getChartDataSetModel().isOneGroup())
                {
                    for (int r = 0; r < seriesSums.length; r++)
                    {
                          seriesSums[r] = (float)(((Chart1DDataSet)dataset).getAbsoluteValueSumOfSeries(r));
                          seriesSums[r] = (seriesSums[r]==0)?1:seriesSums[r];
                    }
                }
                else
                {
                     for (int r = 0; r < seriesSums.length; r++)
                     {
                          seriesSums[r] = (float)(((Chart1DDataSet)dataset).getAbsoluteValueSumOfSeries(r));
                          seriesSums[r] = (seriesSums[r]==0)?1:seriesSums[r];
                     }
                }
        }
        else
        {
          seriesSums = null;
        }
        if(!paper.isScrollChart())
        {
            for (int i = 0; i < row; i++)
            {
                for (int j = 0; j < chartActualCol; j++)
                {
                    Number n = ((Chart1DDataSet) dataset).getValue(i, j);
                    // A null value is stored as 0, and its highlight point keeps its previous
                    // contents.
                    if (n == null)
                    {
                        value[i][j] = 0f;
                        continue;
                    }

                    if(isShowPercent)
                    {
                      value[i][j] = n.floatValue()/seriesSums[i];
                      highlightPoints[i * chartActualCol + j][1] = unitY * value[i][j];
                    }
                    else
                    {
                          value[i][j] = n.floatValue();
                          highlightPoints[i * chartActualCol + j][1] = unitY * value[i][j];
                    }

                    // X is the column index times the unit width, shifted by half a unit when
                    // labels sit between ticks. Example: with unitX 20 and 4 visible columns,
                    // series 1, column 2 is entry 6, and its x is 40 + 10 = 50.
                    highlightPoints[i * chartActualCol + j][0] = unitX * j;
                    if (!labelOnTickmark)
                    {
                        highlightPoints[i * chartActualCol + j][0] += unitX / 2;
                    }
                }
            }
        }
        else
        {
            // In a scroll chart, visible column j reads data column j + scrollIndex.
            int scrollIndex = paper.chartData.showScrollLabelStart();

            for (int i = 0; i < row; i++)
            {
                for (int j = 0; j < chartActualCol; j++)
                {
                    Number n = ((Chart1DDataSet) dataset).getValue(i, j + scrollIndex);

                    if (n == null)
                    {
                        value[i][j] = 0f;
                        continue;
                    }

                    if(isShowPercent)
                    {
                      value[i][j] = n.floatValue()/seriesSums[i];
                      highlightPoints[i * chartActualCol + j][1] = unitY * value[i][j];
                    }
                    else
                    {
                          value[i][j] = n.floatValue();
                          highlightPoints[i * chartActualCol + j][1] = unitY * value[i][j];
                    }

                    highlightPoints[i * chartActualCol + j][0] = unitX * j;
                    if (!labelOnTickmark)
                    {
                        highlightPoints[i * chartActualCol + j][0] += unitX / 2;
                    }
                }
            }

        }

        // Row sums are needed only when both a label type and a label position are set; paint
        // passes them to Graph2DStaticHint.
        if(paper.getProperties().getGraphProperties().getValueLabelType()!=0 && valueLabelPosition != 0)
        {
                 computeSumOfRows();
        }
        updateLabels();
    }

    void updateLabels()
    {
        int chartActualCol=getColumnCount();
        if(!paper.isScrollChart())
        {
        for (int i = 0; i < row; i++)
        {
            for (int j = 0; j < chartActualCol; j++)
            {
		// With category and series shown, the whole label array for the item is replaced by
		// ChartHintLabel output; otherwise only slot 0 gets the formatted original value.
		if (layer.isShowCategoryAndSeries())
                {
                        ChartHintLabel hintLabel = new ChartHintLabel(this,
                                        dataset,
                                        paper,
                                        3);

                    	hintLabels[i][j] = hintLabel.
					hintLabelShowCategoryAndSeriesFor2d(i, j);
                } else
                {
                    hintLabels[i][j][0] = dataset
                            .getFormatedHintValue(
                                    ((Chart1DDataSet) dataset)
                                            .getOriginValue(i, j));
                }
            }
        }
        }
        else
        {
          int scrollIndex = paper.chartData.showScrollLabelStart();
          for (int i = 0; i < row; i++)
          {
                for (int j = 0; j < chartActualCol; j++)
                {
                   // Unlike the non-scroll branch, items with null values are skipped and keep
                   // their previous hint labels.
                   if(((Chart1DDataSet) dataset).getValue(i, j+scrollIndex)==null)
                   {
                         continue;
                   }

        		if (layer.isShowCategoryAndSeries())
                {
                        ChartHintLabel hintLabel = new ChartHintLabel(this,
                                        dataset,
                                        paper,
                                        3);

                    	hintLabels[i][j] = hintLabel.
					hintLabelShowCategoryAndSeriesFor2d(i, j + scrollIndex);
                }
                else
                {
                    hintLabels[i][j][0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset)
                                            .getOriginValue(i, j + scrollIndex));
                }


            }
        }
      }
    }

    void computeSumOfRows()
    {
            // Each entry is the series' sum of absolute values, with 0 replaced by 1; for example,
            // a series of 0 and 0 gives 1.
            sumOfRows = new double[row];
            if(dataset.getChartDataSetModel().isOneGroup())
            {
                for (int r = 0; r < row; r++)
                {
                        sumOfRows[r] = ((Chart1DDataSet)dataset).getAbsoluteValueSumOfSeries(r);
                        sumOfRows[r] = (sumOfRows[r]==0)?1:sumOfRows[r];
                }
            }
            else
            {
                for (int r = 0; r < row; r++)
                {
                     sumOfRows[r] = ((Chart1DDataSet)dataset).getAbsoluteValueSumOfSeries(r);
                     sumOfRows[r] = (sumOfRows[r]==0)?1:sumOfRows[r];
                }
            }
    }

    int getColumnCount()
    {
       // Visible column count: the category count normally, the scroll label count in a scroll
       // chart.
       if(!paper.isScrollChart())
       {
             return col;
       }
       else
       {
             return getScrollLabelCount();
       }
    }
}
