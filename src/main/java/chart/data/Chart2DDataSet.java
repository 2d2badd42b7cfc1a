package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Data set of points with two coordinates (series type 65536): high-low stock charts (primary type
 * 10) and scatter charts (primary type 8). A point is read in one of two ways:
 * <ul>
 * <li>a cell that is a Number[] holds the whole point, x first (scatter data); each series of each
 * group is one point series, and only coordinate 1 (y) lies on the value axis;</li>
 * <li>otherwise each run of as many groups as the point has coordinates gives one coordinate per
 * group (stock data: the high group, then the low group), and every coordinate is a value.</li>
 * </ul>
 * Chart3DDataSet and Chart4DDataSet read points of three and four coordinates the same way.
 */
public class Chart2DDataSet extends ChartDataSet {
    /** Coordinates per point. */
    final int dimension;
    /** True when the cells hold whole points (x first). */
    boolean pointCells;
    double minValue;
    double maxValue;

    public Chart2DDataSet(ChartDataSetModel model, List dataList, ChartDataSetInfo info) {
        this(model, dataList, info, 2);
    }

    Chart2DDataSet(ChartDataSetModel model, List dataList, ChartDataSetInfo info, int dimension) {
        super(model, info);
        this.dataList = dataList;
        this.dimension = dimension;
    }

    /**
     * Sample high-low data: groupCount groups of one series; for each category the first group of
     * a pair holds the high and the second the low, both between min and max.
     */
    static List createData(int categoryCount, int groupCount, double min, double max) {
        return createStock(categoryCount, groupCount, min, max, 2);
    }

    /**
     * Sample stock data: each run of dimension groups holds, per category, the coordinates
     * (high, low), (high, low, close) or, for four, (open, high, low, close) of one price point
     * between min and max; open and close lie between low and high.
     */
    static List createStock(int categoryCount, int groupCount, double min, double max, int dimension) {
        List groups = new ArrayList();
        for(int group = 0; group < groupCount; ++group) {
            List series = new ArrayList();
            series.add(new ArrayList());
            groups.add(series);
        }
        for(int category = 0; category < categoryCount; ++category) {
            double[] point = null;
            for(int group = 0; group < groupCount; ++group) {
                if (group % dimension == 0) {
                    double a = min + Math.random() * (max - min);
                    double b = min + Math.random() * (max - min);
                    double high = Math.max(a, b);
                    double low = Math.min(a, b);
                    double open = low + Math.random() * (high - low);
                    double close = low + Math.random() * (high - low);
                    point = dimension == 4 ? new double[]{open, high, low, close} : new double[]{high, low, close};
                }
                ((List)((List)groups.get(group)).get(0)).add(new Double(point[group % dimension]));
            }
        }
        return groups;
    }

    /**
     * Sample scatter data: groupCount groups of seriesCount series of categoryCount points
     * Number[]{x, y}, x between xMin and xMax and y between yMin and yMax.
     */
    static List createData(int categoryCount, int seriesCount, int groupCount, double yMin, double yMax, double xMin, double xMax) {
        return createPoints(categoryCount, seriesCount, groupCount, new double[][]{{xMin, xMax}, {yMin, yMax}});
    }

    /**
     * groupCount groups of seriesCount series of categoryCount points; coordinate i of a point is
     * uniform in ranges[i].
     */
    static List createPoints(int categoryCount, int seriesCount, int groupCount, double[][] ranges) {
        List data = new ArrayList();
        for(int group = 0; group < groupCount; ++group) {
            List groupData = new ArrayList();
            for(int series = 0; series < seriesCount; ++series) {
                List points = new ArrayList();
                for(int category = 0; category < categoryCount; ++category) {
                    Number[] point = new Number[ranges.length];
                    for(int i = 0; i < ranges.length; ++i) {
                        point[i] = new Double(ranges[i][0] + Math.random() * (ranges[i][1] - ranges[i][0]));
                    }
                    points.add(point);
                }
                groupData.add(points);
            }
            data.add(groupData);
        }
        return data;
    }

    /**
     * Reads the points: seriesList gets one Number[category][coordinate] per point series.
     */
    @Override
    public void initDataSeries() {
        this.seriesList = new ArrayList();
        ChartValueMap valueMap = this.model.getValueMap();
        int categoryCount = this.getCategorySize();
        for(int group = 0; group < this.dataList.size(); ++group) {
            List groupData = (List)this.dataList.get(group);
            for(int series = 0; series < groupData.size(); ++series) {
                List cells = (List)groupData.get(series);
                this.pointCells = cells.size() > 0 && cells.get(0) instanceof Number[];
                if (this.pointCells) {
                    this.seriesList.add(cells.subList(0, categoryCount).toArray(new Number[categoryCount][]));
                } else {
                    int coordinate = group % this.dimension;
                    if (coordinate == 0) {
                        this.seriesList.add(new Number[categoryCount][this.dimension]);
                    }
                    Number[][] points = (Number[][])this.seriesList.get(group / this.dimension * groupData.size() + series);
                    for(int category = 0; category < categoryCount; ++category) {
                        points[category][coordinate] = valueMap.getValue(cells.get(category));
                    }
                }
            }
        }
    }

    /**
     * Range of the values on the value axis: coordinate 1 of whole-point cells, every coordinate
     * otherwise; 0 to 0 when there is no value.
     */
    @Override
    public void calculateMinMax() {
        this.minValue = Double.POSITIVE_INFINITY;
        this.maxValue = Double.NEGATIVE_INFINITY;
        int from = this.pointCells ? 1 : 0;
        int to = this.pointCells ? 2 : this.dimension;
        for(int series = 0; series < this.getSeriesSize(); ++series) {
            Number[][] points = this.getPoints(series);
            for(int category = 0; category < points.length; ++category) {
                for(int i = from; i < to; ++i) {
                    Number value = points[category][i];
                    if (value != null) {
                        this.minValue = Math.min(this.minValue, value.doubleValue());
                        this.maxValue = Math.max(this.maxValue, value.doubleValue());
                    }
                }
            }
        }
        if (this.minValue > this.maxValue) {
            this.minValue = 0.0D;
            this.maxValue = 0.0D;
        }
    }

    @Override
    public double getMin() {
        return this.minValue;
    }

    @Override
    public double getMax() {
        return this.maxValue;
    }

    /**
     * The points of a series, indexed [category][coordinate].
     */
    public Number[][] getPoints(int series) {
        return (Number[][])this.seriesList.get(series);
    }

    /**
     * One series name per point series; the names repeat for each run of groups.
     */
    @Override
    public List getLegendSeriesLabels() {
        List labels = new ArrayList();
        for(int i = 0; i < this.getSeriesSize(); ++i) {
            labels.add(this.model.getSeriesName(i % this.model.getSeriesCount()));
        }
        return labels;
    }

    @Override
    public List getFilterLegendSeriesLabels() {
        List labels = new ArrayList();
        for(int i = 0; i < this.getSeriesSize(); ++i) {
            labels.add(this.model.getFilteredSeriesName(i % this.model.getSeriesCount()));
        }
        return labels;
    }
}
