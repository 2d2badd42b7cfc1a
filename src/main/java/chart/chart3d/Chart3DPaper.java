/*
 * Lays out, transforms and paints a 3D chart built from exactly one data set, and maps mouse
 * points back to the chart part under them. init reads the data-set model, builds the category X
 * and Z axes, the numeric Y axis, grid lines, walls and axis helpers, and creates one 3D object
 * chosen by the primary and sub type. locate (through doLayout) works out margins, axis lengths,
 * per-unit sizes, the centre and half-lengths, then positions the walls, axes and object and
 * clears the transformed flag. paint calls transform, which rebuilds the projection matrix only
 * when that flag is clear, and then draws walls, grid, object, axes and any selection outline. The
 * calls must run in the order init, locate, paint.
 */
package chart.chart3d;

import chart.ChartCoordinatePaper;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartGraphicsUtil;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.List;
import java.util.Vector;

/**
 * 3D 图形的画板对象。
 */
public
class Chart3DPaper extends ChartCoordinatePaper {

    // 操作模式
    public static final int ROTATION = 0; // 旋转模式
    /**
     * Mode constants; the mode is only stored here and read back through getMode.
     */
    public static final int RESIZING = 1; // 缩放模式

    /**
     * Starts in ROTATION; no code in this class branches on it.
     */
    private int mode = ROTATION; // 默认为旋转模式

    // 绘图平台
    ChartPlatform platform;

    // 数据集
    public ChartDataSetModel model;
    /**
     * Holds the model's data sets; init rejects more than one and reads element 0, so an empty
     * list fails with an index error.
     */
    List dataSets;

    // 坐标轴
    ChartAxis axisX;
    /**
     * The Y axis is always built as a ChartNumericAxis, and several methods cast it to that type;
     * all three axes stay null when the primary type is 4.
     */
    ChartAxis axisY;
    ChartAxis axisZ;
    /**
     * Grid lines bound to the X, Y and Z axes; getChartObjects binds them again on every call.
     */
    GridLine gridX;
    GridLine gridY;
    GridLine gridZ;

    // 坐标轴组件之间的间距
    int top, left, right, bottom;

    // 墙壁
    private Chart3DWalls walls;

    // 坐标轴
    private Chart3DAxes axes;

    // 3D对象
    private Chart3DObject[] objects;

    // 罗盘
    private ChartCompass compass;

    // 变换矩阵：镜像矩阵、总变换矩阵、旋转矩阵
    public ChartMatrix mirrorMatrix = new ChartMatrix();
    /**
     * transformMatrix is the full projection that transform rebuilds and hands to the compass,
     * walls, axes and object; mirrorMatrix is mixed into it on each pass.
     */
    public ChartMatrix transformMatrix = new ChartMatrix();
    /**
     * Reset from the properties on every locate, so rotation set elsewhere only lasts until the
     * next layout.
     */
    public ChartMatrix rotationMatrix = new ChartMatrix();

    // 各坐标轴的单位刻度
    float[] unit = new float[3];

    // 各坐标轴的长度
    float[] length = new float[3];

    /**
     * Bit mask of wall faces to show, one bit per face index from 0 to 5, rebuilt by transform
     * whenever the matrix is rebuilt.
     */
    int shownFace; // 墙壁块显示的面的格式

    // 已发生变换
    private boolean transformed = false;

    // 已镜像处理
    private boolean mirrored = true;

    // 中心点坐标
    float[] origin = new float[3];

    // 中心点到每个墙的距离
    private float[] halfLength = new float[3];

    // 缩放系数
    private float[] scale = new float[3];

    // 透视因子
    private int perspective = 10;

    // 图形原点高度
    private float originY;

    // 最小值，最大值
    private float minValue, maxValue;

    /**
     * types[0] is the primary type and types[1] the sub type, both split out of chartType in init;
     * getIntType returns this same array.
     */
    private int[] types = new int[2];

    /**
     * The combined type code from the data set's info, kept so that createCompass and getChartType
     * can use it.
     */
    private int chartType;

    // 提示坐标
    private int hintX = -1;
    /**
     * The last hint point passed to getHintValue; nothing in this class reads these back.
     */
    private int hintY = -1;

    // 缓存提示值
    private String xDim;
    /**
     * The X and Z axis labels found under the pointer by hintLabel, or null when no label was hit.
     */
    private String zDim;
    /**
     * Copied from objects[0] by getHintValue; stays null when tips are off or no object exists.
     */
    private int[] drilldown;

    // 图形显示区域
    private Rectangle graphArea;

    /**
     * 构造函数
     */
    public Chart3DPaper(ChartPlatform platform) {
        // properties is left unset here, so it must be assigned before init, which reads it on its
        // first line.
        super();
        this.platform = platform;
    }

    /**
     *
     * @param platform ChartPlatform
     * @param properties ChartCoordinatePaperProperties
     */
    public Chart3DPaper(ChartPlatform platform,
                        ChartCoordinatePaperProperties properties) {
        super();
        this.platform = platform;
        // Stores the given properties, so init can read them directly.
        this.properties = properties;
    }

    /**
     * initialize 进行模型分析
     */
    @Override
    public void init() {

        // Takes the background from the properties before any model work, so it is in place even
        // if later steps throw.
        setBackground(properties.getBackground());

        // 根据数据集确定当前图形的类型
        model = platform.getDataSetModel();
        // The data sets come from the platform's model, which is kept for name and filter lookups
        // during hit tests and drilldown.
        dataSets = model.getChartDataSets();

        // Only a single data set is supported; a second one ends init at once.
        if (dataSets.size() > 1) {
            throw new RuntimeException("datasets.size() > 1");
        }

        ChartDataSet dataSet = (ChartDataSet) dataSets.get(0);
        // The combined type code is split into primary and sub type before initAxes, which reads
        // types[] to choose the axis names.
        chartType = dataSet.getChartDataSetInfo().getChartType();
        // 初始化当前数组
        types[0] = ChartTypeInfo.getPrimType(chartType);
        types[1] = ChartTypeInfo.getSubType(chartType);
        // 初始化坐标轴
        initAxes();
        // 最小，最大值
        if (types[0] != 4) {
            // These are read after initAxes because the Y axis range, and any auto-expansion
            // applied by init, decides the bounds that availableLength, availableOriginY and
            // availableValue clamp to.
            minValue = (float) ( (ChartNumericAxis) axisY).getMin();
            maxValue = (float) ( (ChartNumericAxis) axisY).getMax();
        }
        // There is room for just one object, and createObject returns null for type pairs it does
        // not handle, which is why later code checks objects[0] for null.
        objects = new Chart3DObject[1];
        objects[0] = createObject(dataSet);

    }

    /**
     * Layout is all done by locate; this is the entry point that callers use.
     */
    public void doLayout() {
        // 布置坐标轴，然后再转化
        locate();
    }

    /**
     * Draw order decides what covers what: walls and their grid lines go first, the object over
     * them, the axes over the object, and the selection outline and border last.
     */
    @Override
    public void paint(Graphics2D g) {

        background = properties.getBackground();
        // super.paint uses the background refreshed from the properties just above.
        super.paint(g);

        // 转化
        transform();

        if (walls != null) {
            walls.paint(g);
            axes.paintGridLines(g);
        }

        // Paint other objects
        for (int i = 0; i < objects.length; i++) {
            objects[i].paint(g);
        }

        // A chart with primary type 4 has no axes to paint.
        if (types[0] != 4) {
            axes.paint(g);
        }

        // 使用这种转移，直接画出坐标轴的虚框
        drawSelectedObject(g);

        super.paintBorder(g);

    }

    /**
     * initAxes
     */
    private void initAxes() {

        // Reads the data set again to get its type; its min, max, filter and integer flag drive
        // the Y axis.
        ChartDataSet datas = (ChartDataSet) dataSets.get(0);
        int type = datas.getChartDataSetInfo().getChartType();
        boolean isPercent = false;

        // Primary type 4 gets no axes and no walls, so locate makes no compass and transform
        // leaves everything untransformed.
        switch (ChartTypeInfo.getPrimType(type)) {

            case 4:
                this.axisX = null;
                this.axisY = null;
                this.axisZ = null;
                this.walls = null;
                break;

            default:

                List xDimnames = null;
                List zDimnames = null;

                // Z names stay null only when the model has one group, the primary type is 0, 1 or
                // 3 and the sub type is 0, 256 or 512. The two branches after this one both load
                // category and series names, so every other case ends the same way.
                if (model.isOneGroup()
                    && (types[0] == 0 ||
                        types[0] == 1 ||
                        types[0] == 3)
                    && (types[1] == 0 ||
                        types[1] == 256 ||
                        types[1] == 512)
                    ) {
                    xDimnames = model.getCategoryNames();
                    zDimnames = null;

                }
                else if (types[1] != 0 &&
                         types[1] != 256 &&
                         types[1] != 512) {
                    // 二维，因此各个维度都有相应的标签
                    xDimnames = model.getCategoryNames();
                    zDimnames = model.getSeriesNames();
                }
                else {
                    xDimnames = model.getCategoryNames();
                    zDimnames = model.getSeriesNames();
                }

                // 初始化X坐标轴
                axisX = new ChartCategoryAxis(this.properties.
                                              getAxisXProperties(),
                                              xDimnames);
                // The type strings set here are the same ones that getChartObjects sets again
                // before it hands out the axes.
                this.axisX.setType("x1");
                this.axisX.setAxisPosition(5);

                gridX = new GridLine();
                gridX.setType("x1");
                gridX.setAxis(axisX);

                // 初始化Y坐标轴
                isPercent = this.properties.getAxisYProperties().
                            getIsShowPercent();
                // Primary type 7 never uses the percent range, even if the Y properties ask for
                // it.
                if (types[0] == 7) {
                    isPercent = false;
                }

                // A plain Y axis spans the data set's own min and max; the percent branch asks the
                // data set for a percent range and reads entries 0 and 1 of that result.
                if (isPercent == false) {
                    axisY = new ChartNumericAxis(this.properties.
                            getAxisYProperties(), datas.getMin(),
                                                 datas.getMax());
                }
                else {
                    double min = ((Chart1DDataSet) datas).
                        calculatePercentMinMaxPercentOfCategory()[0];
                    double max = ((Chart1DDataSet) datas).
                        calculatePercentMinMaxPercentOfCategory()[1];
                    axisY = new ChartNumericAxis(this.properties.
                            getAxisYProperties(), min, max);
                }
                this.axisY.setType("y1");
                this.axisY.setAxisPosition(5);

                gridY = new GridLine();
                gridY.setType("y1");
                gridY.setAxis(axisY);

                // 自动扩展
                if (ChartTypeInfo.getSubType(type) != 256) {
                    // Auto-expansion and integer steps apply only to non-percent axes whose sub
                    // type is not 256; integer steps are on when the data is integral.
                    if (!isPercent) {
                        ( (ChartNumericAxis) axisY).setAutoExpand(true);
                        ( (ChartNumericAxis) axisY).setIntegerIncrement(datas.
                            isIntegerData());
                    }
                }

                // 初始化z坐标轴
                this.axisZ = new ChartCategoryAxis(this.properties.
                                                   getAxisZProperties(),
                                                   zDimnames);
                // The Z axis always gets category names, which are null in the single-group case
                // chosen above.
                this.axisZ.setType("z");

                gridZ = new GridLine();
                gridZ.setType("z");

                this.axisZ.setAxisPosition(5);

                gridZ.setAxis(axisZ);

                // Each axis's visibility comes from the properties; calculateGraphArea reserves
                // label space only for visible axes.
                axisX.setShow(properties.isShowAxisX());
                axisY.setShow(properties.isShowAxisY());
                axisZ.setShow(properties.isShowAxisZ());

                // 初始化墙壁
                this.walls = new Chart3DWalls(this);
                this.walls.init();

                // 初始化坐标轴
                this.axes = new Chart3DAxes(this);
                this.axes.init();

        }

        // Filters are set before each axis's init; when the primary type is 4 all axes are null
        // and this whole block is skipped.
        if (axisX != null) {
            axisX.setFilter(model.getCategoryFilter());
            axisX.init();
        }
        if (axisZ != null) {
            axisZ.setFilter(model.getSeriesFilter());
            axisZ.init();
        }
        if (axisY != null) {
            // A percent axis with no data filter gets one made from the text "10.00%": its first
            // character is parsed to the integer 1 and the rest, "0.00%", is kept as text, and the
            // two form the single filter entry.
            if (datas.getDataFilter() == null && isPercent == true) {
                Vector list = new Vector();
                String sign = "10.00%";
                ChartDataFilter filter = new ChartDataFilter();
                list.add(new Object[] {
                         new Integer(Integer.valueOf(sign.substring(0, 1)).
                                     intValue()), sign.substring(1)});
                filter.setFilters(list);
                axisY.setFilter(filter);
            }
            else {
                // In every other case the data set's own filter, which may be null, goes to the Y
                // axis unchanged.
                axisY.setFilter(datas.getDataFilter());
            }
            axisY.init();
        }

        // Primary types 2, 3 and 7 switch the X category axis into line units; only type 7 does
        // the same for Z.
        if (types[0] == 2 ||
            types[0] == 3
            || types[0] == 7) {
            ( (ChartCategoryAxis) axisX).setIsLineUnit(true);
        }
        if (ChartTypeInfo.getPrimType(type) == 7) {
            ( (ChartCategoryAxis) axisZ).setIsLineUnit(true);
        }
    }

    /**
     * 计算出图形的绘图区
     */
    public void calculateGraphArea() {

        // The two axes whose labels take up left and bottom margin; primary type 1 puts Y at the
        // bottom and X at the left.
        ChartAxis bottomAxis = null;
        ChartAxis leftAxis = null;

        Rectangle bounds = super.getBounds();
        // 绘图区
        Rectangle coreArea = super.getCoreArea();

        // 在各个方向上空出一定的距离
        this.top = coreArea.y;
        // Margins start from the core area's inset within the bounds. For example, bounds 400 wide
        // with a core area at x 20 and 360 wide give left 20 and right 20.
        this.left = coreArea.x;
        this.right = bounds.width - coreArea.x - coreArea.width;
        this.bottom = bounds.height - coreArea.y - coreArea.height;

        if (ChartTypeInfo.getPrimType( ( (ChartDataSet) dataSets.get(0)).
                                       getChartDataSetInfo().
                                       getChartType()) == 1) {

            bottomAxis = axisY;
            leftAxis = axisX;
        }
        else {

            bottomAxis = axisX;
            leftAxis = axisY;
        }

        // 加上与坐标轴之间的间隔
        if (leftAxis != null && leftAxis.isShow()) {
            // The left margin grows by the axis line with its ticks plus the widest 3D label.
            this.left += leftAxis.getAxisWithTickLength();
            // 计算坐标轴上需要的距离
            this.left += leftAxis.getMaxDimensionOfLabelsFor3D().width;
        }

        if (bottomAxis != null && bottomAxis.isShow()) {
            // The bottom margin grows by the axis line with its ticks plus the tallest 3D label,
            // then is capped at 10 pixels less than the full height.
            this.bottom += bottomAxis.getAxisWithTickLength();
            // 计算坐标轴上需要的距离
            this.bottom += bottomAxis.getMaxDimensionOfLabelsFor3D().height;
        }

        // 考虑边界的最值情况
        this.bottom = this.bottom < bounds.height - 10 ?
                      this.bottom : bounds.height - 10;
        // The left margin is capped at half the width. For example, 250 on a 400-wide paper
        // becomes 200.
        this.left = this.left < bounds.width / 2 ? this.left : bounds.width / 2;

        // 顶端预留一定距离
        this.top += 10;

        // The right margin also takes in the left margin, which shrinks the area from both sides.
        // With left 60 and right 10 on a width of 400, right becomes 70 and the area is 270 wide.
        this.right += this.left;

        // The graph area is stored for getGraphArea; it is null until this method first runs.
        graphArea = new Rectangle(this.left, this.top,
                                  bounds.width - this.left - this.right,
                                  bounds.height - this.top - this.bottom);

    }

    /**
     * locate
     */
    @Override
    public void locate() {

        // A first area is worked out with the current label layout; it is worked out again below
        // once label rotation and wrapping are known.
        this.calculateGraphArea();

        // Scale factors from the properties are trimmed to 90%, 86% and 90%, which leaves room
        // around the projected box.
        this.rotationMatrix.reset(this.properties.getRotationMatrix());
        this.scale[0] = this.properties.getScaleX() * 0.9f;
        this.scale[1] = this.properties.getScaleY() * 0.86f;
        this.scale[2] = this.properties.getScaleZ() * 0.9f;
        this.perspective = this.properties.getPerspective();

        // 总体宽度，总体高度
        float width = super.getBounds().width;
        float height = super.getBounds().height;

        // Primary type 1 is laid out sideways, so it is not mirrored: X length comes from the
        // height and Y length from the width. Otherwise, with width 400, height 300, left 60 and
        // bottom 40, X gets 400 - 120 = 280 and Y gets 300 - 40 = 260.
        if (types[0] == 1) {

            this.mirrored = false;
            this.length[0] = (int) (height - 2 * bottom);
            this.length[1] = (int) (width - left);
        }
        else {

            this.mirrored = true;
            this.length[0] = (int) (width - 2 * left);
            this.length[1] = (int) (height - bottom);
        }

        // Margins larger than the paper would give negative lengths; they are clamped to zero.
        this.length[0] = this.length[0] >= 0 ? this.length[0] : 0;
        this.length[1] = this.length[1] >= 0 ? this.length[1] : 0;

        // 单位刻度尺寸
        if (types[0] != 4) {
            // The per-category X size for the first length decides whether the X labels need
            // automatic rotation.
            this.unit[0] = axisX.getUnit(this.length[0]);
        }

        // When the axis asks for it, the X labels are set to a fixed rotation, and the area and
        // lengths are worked out again for the new label size. The else branch works them out
        // again in the same way without rotating.
        if (axisX.getAutoOritention(this.unit[0])) {

            // 重定角度
            axisX.getProperties().getLabelTextStyle().setRotation(
                -0.5235987912027583);
            // 重新算GraphArea
            this.calculateGraphArea();

            // 重新计算
            if (types[0] == 1) {
                this.length[0] = (int) (height - 2 * bottom);
                this.length[1] = (int) (width - this.left);
            }
            else {
                this.length[0] = (int) (width - 2 * this.left);
                this.length[1] = (int) (height - this.bottom);
            }

        }

        // 重新计算
        else {

            // 重新算GraphArea
            this.calculateGraphArea();

            if (types[0] == 1) {
                this.length[0] = (int) (height - 2 * bottom);
                this.length[1] = (int) (width - this.left);
            }
            else {
                this.length[0] = (int) (width - 2 * this.left);
                this.length[1] = (int) (height - this.bottom);
            }

        }

        // Z坐标轴的长度
        if (types[1] == 768 &&
            !model.isOneGroup()) {
            // With sub type 768 and more than one group, Z is 1.5 times the shorter side, capped
            // at the longer one. For 280 and 260, 260 × 1.5 = 390 is more than 280, so Z is 280.
            // Otherwise Z is 2/5 of X: 280 gives 112.
            if (this.length[1] < this.length[0]) {
                length[2] = this.length[1] * 1.5f > this.length[0] ?
                            this.length[0] : this.length[1] * 1.5f;
            }
            else {
                length[2] = this.length[0] * 1.5f > this.length[1] ?
                            this.length[1] : this.length[0] * 1.5f;
            }
        }
        else {
            length[2] = this.length[0] * 2 / 5f;
        }

        if (types[0] != 4) {
            // The Z unit uses the Z length just chosen.
            this.unit[2] = axisZ.getUnit(length[2]);
        }

        // 重新 计算GraphArea
        if (axisX.getProperties().getLabelTextStyle().getWordWrapper() ||
            axisZ.getProperties().getLabelTextStyle().getWordWrapper()) {

            // With wrapped labels, the X and Z unit widths are set to 80% of the category unit,
            // except for primary type 1, and the area is worked out again. The lengths above are
            // not worked out again after this.
            if (types[0] != 1) {
                axisX.setUnitWidth( (int) (this.unit[0] * 0.8));
                axisZ.setUnitWidth( (int) (this.unit[2] * 0.8));
            }
            // 重新算GraphArea
            this.calculateGraphArea();
        }
        // Half-lengths are the distances from the centre to each wall. Y subtracts the bottom
        // margin first, so a length of 260 with bottom 40 gives 110.
        this.halfLength[0] = this.length[0] / 2f;
        this.halfLength[2] = this.length[2] / 2f;
        this.halfLength[1] = (this.length[1] - this.bottom) / 2f;

        // 中心点坐标
        this.origin[0] = width / 2f;
        // The centre is the middle of the paper's bounds; locate sets only the first two entries
        // of origin.
        this.origin[1] = height / 2f;

        if (types[0] != 4) {
            // originY moves value zero up from the axis floor. For example, min -20 with 2 pixels
            // per unit gives originY = 40.
            this.unit[1] = axisY.getUnit(this.length[1]);
            originY = -((float) ( (ChartNumericAxis) this.axisY).getMin() *
                        this.unit[1]);
        }

        // Only charts with walls get a compass, which transform needs before it does anything.
        // Clearing the flag makes the next paint rebuild the matrix for the new layout.
        if (walls != null) {
            this.createCompass();
            walls.locate(); //定位墙壁
            axes.locate(); // 定位坐标轴
            this.transformed = false;
        }

        for (int i = 0; i < objects.length; i++) {
            // The object is initialised and placed again on every layout, after the paper's own
            // lengths and units are final.
            objects[i].init();
            objects[i].locate();
        }

    }

    /**
     * createCompass
     */
    private void createCompass() {
        // The compass is sized to the wall half-lengths and told the chart type.
        compass = new ChartCompass(halfLength[0], halfLength[1],
                                   halfLength[2], chartType);
    }

    /**
     * transform
     */

    public void transform() {

        // The matrices are rebuilt only when transformed is false. locate clears the flag and this
        // method sets it, so repeated paints reuse transformMatrix. Nothing happens until
        // createCompass has run, and that only happens when walls exist.
        if (this.transformed == false && compass != null) {

            // Primary type 4 skips all matrix work, but the flag is still set below.
            if (types[0] != 4) {
                float maxX = 0;
                float minX = 0;
                float maxY = 0;
                float minY = 0;
                float distance = 0;
                float transDist = 0;

                // Primary type 2 measures the on-screen extent with the X half-length across and Y
                // up; every other type swaps them. A perspective below 1 is raised to 9.
                if (types[0] == 2) {
                    maxX = origin[0] + halfLength[0];
                    minX = origin[0] - halfLength[0];
                    maxY = origin[1] + halfLength[1];
                    minY = origin[1] - halfLength[1];
                    this.perspective = this.perspective < 1 ? 9 : perspective;

                }
                else {
                    maxX = origin[0] + halfLength[1];
                    minX = origin[0] - halfLength[1];
                    maxY = origin[1] + halfLength[0];
                    minY = origin[1] - halfLength[0];
                    this.perspective = this.perspective < 1 ? 9 : perspective;

                }

                // Each pass pushes the scene further back along Z by the distance the compass
                // reports, until that distance is 1 or less.
                do {

                    // transformMatrix starts again from identity on every pass, so the passes do
                    // not compound on each other.
                    transformMatrix.unit();

                    // 透视效果
                    transformMatrix.setVisualEffect(origin[0], origin[1],
                        Math.min(origin[0], origin[1]) * perspective);

                    // 平移到中心
                    transformMatrix.shift( -halfLength[0], -halfLength[1],
                             -halfLength[2]);

                    // Rotation is applied after shifting the box centre to zero, so the box turns
                    // about its own centre; scaling follows.
                    transformMatrix.mul(rotationMatrix);
                    transformMatrix.scale(scale[0], scale[1], scale[2]);

                    // 镜像
                    if (mirrored) {
                        // mirrored is false only for primary type 1, as set in locate, so sideways
                        // charts take the other mirror matrix.
                        mirrorMatrix.mirror();
                    }
                    else {
                        mirrorMatrix.benchmarkmirror();
                    }

                    // The mirror step moves the scene back to the paper centre and pulls Z back by
                    // the total distance so far.
                    mirrorMatrix.shift(origin[0], origin[1], origin[2] -
                             transDist);

                    transformMatrix.mul(mirrorMatrix);

                    compass.transform(transformMatrix);

                    // 根据罗盘调节实际的坐标点
                    distance = compass.adjustDistance(maxX, minX, maxY, minY);

                    // transDist grows by each pass's distance, so the next pass moves the scene
                    // further back.
                    transDist += distance;

                }
                while (distance > 1);

                // 转化墙壁
                if (walls != null) {
                    int shownFaces = 0;
                    int frontFaces = 0;
                    int faceIndex = 0;
                    // When i is 1 and face 3 is not clear, the whole pair is skipped. For example,
                    // with frontFaces 0b001010, pair 0 gives face 0, pair 1 adds nothing even
                    // though face 2 is clear, and pair 2 gives face 5, so the mask is 0b100001.
                    int NOT_TO = 3;

                    // The walls are transformed before their projected vertices are passed to the
                    // compass to find the front faces.
                    walls.transform(transformMatrix);

                    // 取得显示的面
                    frontFaces = compass.shownFace(walls.getWalls().tVertex, 0);

                    // 判定哪些墙显示来确定显示哪些个坐标轴
                    for (int i = 0; i < 3; i++) {

                        // The bits of frontFaces come in pairs, one pair per i (bits i*2 and
                        // i*2+1). A clear bit picks that face, and when both bits are clear the odd
                        // one wins. When neither bit is clear, faceIndex keeps the value it had
                        // from the earlier pair.
                        if ( ( (frontFaces >> (i * 2)) & 1) != 1) {
                            faceIndex = i * 2;
                        }
                        if ( ( (frontFaces >> (i * 2 + 1)) & 1) != 1) {
                            faceIndex = i * 2 + 1;

                            // 在为Y显示的时候选择了临近一个，选排斥掉
                        }
                        else if (i * 2 + 1 == NOT_TO) {
                            continue;
                        }

                        shownFaces |= 1 << faceIndex;

                    }

                    // The mask is stored for walls and axes to read through getShownFace.
                    shownFace = shownFaces;

                }

                // 转化坐标轴
                if (axes != null) {
                    axes.transform(transformMatrix);
                }

                // 转化对象
                if (objects != null && objects[0] != null) {
                    // Only the single object slot is transformed, and only when createObject
                    // produced something.
                    objects[0].transform(transformMatrix);
                }

            }

            this.transformed = true;
            return;

        }
        return;

    }

    /**
     * createObject
     * @param dataset ChartDataSet
     */

    private Chart3DObject createObject(ChartDataSet dataset) {

        // A pair of types with no case here returns null.
        Chart3DObject object = null;

        switch (types[0]) {

            // Primary types 0 and 1 map their sub types to the same four bar classes; their layout
            // differs only through the paper's own type checks.
            case 0:
                switch (types[1]) {

                    case 0:
                        object = new Graph3DBarSt(dataset, this);
                        break;
                    case 256:
                        object = new Graph3DBarP(dataset, this);
                        break;
                    case 512:
                        object = new Graph3DBarSi(dataset, this);
                        break;
                    case 768:
                        object = new Graph3DBarA(dataset, this);
                        break;
                }
                break;
            case 1:
                switch (types[1]) {

                    case 0:
                        object = new Graph3DBarSt(dataset, this);
                        break;
                    case 256:
                        object = new Graph3DBarP(dataset, this);
                        break;
                    case 512:
                        object = new Graph3DBarSi(dataset, this);
                        break;
                    case 768:
                        object = new Graph3DBarA(dataset, this);
                        break;
                }
                break;
            // Primary type 2 only has an object for sub type 768.
            case 2:
                switch (types[1]) {

                    case 768:
                        object = new Graph3DLineA(dataset, this);
                        break;
                }
                break;
            // Primary type 3 has no case for sub type 512.
            case 3:
                switch (types[1]) {
                    case 0:
                        object = new Graph3DAreaSt(dataset, this);
                        break;
                    case 256:
                        object = new Graph3DAreaP(dataset, this);
                        break;

                    case 768:
                        object = new Graph3DAreaA(dataset, this);
                        break;

                }
                break;

            // Primary type 7 uses a surface whatever its sub type.
            case 7:
                object = new Graph3DSurface(dataset, this);
                break;

        }
        return object;

    }

    /**
     * null until locate has run on a chart with walls.
     */
    public ChartCompass getCompass() {
        return compass;
    }

    /**
     * Clamps a Y pixel position to the drawable length. With min -20, max 80, 2 per unit and
     * originY 40: y = -40 gives 0, y = 100 gives 140, and y = 200 is past 160, so it gives
     * length[1].
     */
    public float availableLength(float y) {

        if (y < this.minValue * this.unit[1]) {
            return 0;
        }

        if (y > this.maxValue * this.unit[1]) {
            return this.length[1];
        }

        return y + this.originY;

    }

    /**
     * availableOriginY
     * @return float
     */
    public float availableOriginY(float y) {
        // Same lower bound as availableLength, but the upper bound uses the span max - min, and
        // values in range come back unchanged without the originY offset.
        if (y < this.minValue * this.unit[1]) {
            return 0;
        }

        if (y > (this.maxValue - this.minValue) * this.unit[1]) {
            return this.length[1];
        }

        return y;

    }

    /**
     * Clamps a data value, not a pixel position, into the Y axis range cached by init.
     */
    public float availableValue(float y) {
        return y < this.minValue ? this.minValue :
            (y > this.maxValue ? this.maxValue : y);

    }

    /**
     * Returns the live array, so a caller's writes change the units used by later layout and
     * paint.
     */
    public float[] getUnit() {
        return this.unit;
    }

    /**
     * Returns the live lengths array; locate overwrites it on each layout.
     */
    public float[] getLength() {
        return this.length;
    }

    public int getShownFace() {
        return this.shownFace;
    }

    /**
     * Returns the live array; locate sets only the first two entries.
     */
    public float[] getOrigin() {
        return this.origin;
    }

    public void setOriginY(float originY) {
        this.originY = originY;
    }

    public float getOriginY() {
        return this.originY;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Returns the paper's own type array, primary first and sub type second.
     */
    public int[] getIntType() {
        return this.types;
    }

    public int getChartType() {
        return this.chartType;
    }

    /**
     * Overwrites the Y unit until the next locate works it out again.
     */
    public void setYUnit(float unit) {
        this.unit[1] = unit;
    }

    public Chart3DWalls getWalls() {
        return walls;
    }

    public ChartPlatform getChartPlatform() {
        return platform;
    }

    public ChartDataSetInfo[] getDataSetInfos() {
        return model.getDatasetInfos();
    }

    @Override
    public ChartNumericAxis getAxisY1() {
        return (ChartNumericAxis) axisY;
    }

    @Override
    public Shape[][] getItemShapes(int type) {
        // The type doubles as the index into objects, which has one slot, so only 0 reaches an
        // object.
        return objects[type].getItemShapes(type);
    }

    /**
     * X and Z are always built as category axes in initAxes, so the cast holds whenever they
     * exist.
     */
    @Override
    public void setXDimValue(Vector dimValue) {
        ( (ChartCategoryAxis) this.axisX).setDimValue(dimValue);
    }

    @Override
    public void setZDimValue(Vector dimValue) {
        ( (ChartCategoryAxis) this.axisZ).setDimValue(dimValue);
    }

    @Override
    public String[] getXLabels() {
        return ( (ChartCategoryAxis) axisX).getLabelsForHtml();
    }

    @Override
    public String[] getZLabels() {
        return ( (ChartCategoryAxis) axisZ).getLabelsForHtml();
    }

    @Override
    public Shape[] getAxisXShapes() {
        return axisX.getAxisShapes();
    }

    @Override
    public int getAxisXLabelStep() {
        // With no X axis, every label counts as a step of 1.
        if (axisX == null) {
            return 1;
        }
        else {
            return axisX.getAixsLabelStep();
        }
    }

    @Override
    public Shape[] getAxisZShapes() {
        return axisZ.getAxisShapes();
    }

    /**
     * The object's search answers first when tips are on; otherwise, or when it finds nothing, the
     * result is a one-element array holding the axis label under the point, which may be null.
     */
    @Override
    public String[] getHintValue(int hintX, int hintY) {

        String[] values = null;

        // 缓存值
        this.hintX = hintX;
        this.hintY = hintY;

        // Drilldown is cleared on every call, so a miss never keeps indices from an earlier hit.
        this.drilldown = null;

        if (objects != null && objects[0] != null &&
            this.properties.isShowTips()) {

            values = objects[0].search(hintX, hintY);
            this.drilldown = objects[0].drilldown;

            if (values != null) {
                return values;
            }

        }

        values = new String[1];
        values[0] = this.hintLabel(hintX, hintY);

        return values;

    }

    /**
     * Checks X, then Z, then Y. xDim and zDim record any label hit even when that axis hides label
     * tips, and a tip is only returned for an axis that shows them.
     */
    private String hintLabel(int hintX, int hintY) {

        String label = null;

        if (axisX != null) {
            label = this.axisX.searchAxisLabel(hintX, hintY);
            if (label != null) {
                this.xDim = label;
                if (this.axisX.IsShowLabelTips()) {
                    return label;
                }

            }
            else {
                this.xDim = null;
            }

        }

        if (axisZ != null) {
            label = this.axisZ.searchAxisLabel(hintX, hintY);
            if (label != null) {
                this.zDim = label;
                if (this.axisZ.IsShowLabelTips()) {
                    return label;
                }
            }
            else {
                this.zDim = null;
            }
        }

        if (axisY != null) {

            label = this.axisY.searchAxisLabel(hintX, hintY);
            if (label != null && this.axisY.IsShowLabelTips()) {
                return label;
            }
        }

        return null;
    }

    @Override
    public String getXDim() {
        return this.xDim;
    }

    @Override
    public String getZDim() {
        return this.zDim;
    }

    @Override
    public int[] getDrilldown() {
        return this.drilldown;
    }

    /**
     * Series index is drilldown[0] modulo the series count; for example, 7 with 3 series picks
     * series 1, whose name is passed through mapRowName. When X and Z are turned, that name fills
     * slot 1 and slot 0 stays null; otherwise slot 1 holds the category at drilldown[1].
     */
    @Override
    public String[] getDrilldownGroup() {

        String[] values = new String[2];

        if (drilldown != null) {

            if (this.model.isTurnedXZ()) {
                values[0] = null;
                values[1] =
                    this.model.getSeriesName(this.drilldown[0] %
                                             this.model.getSeriesCount()) ==
                    null ? null :
                    this.model.mapRowName(this.model.getSeriesName(this.
                                                                   drilldown
                        [0] % this.model.getSeriesCount()).toString());

            }
            else {

                values[0] =
                    this.model.getSeriesName(this.drilldown[0] %
                                             this.model.getSeriesCount()) ==
                    null ? null :
                    this.model.mapRowName(this.model.getSeriesName(this.
                                                                   drilldown
                        [0] % this.model.getSeriesCount()).toString());

                values[1] = this.model.getCategoryName(this.drilldown[1]) ==
                    null ? null : this.model.getCategoryName(this.drilldown[1]).
                    toString();
            }

        }

        return values;

    }

    /**
     * getAxes
     * 坐标轴
     * @return Chart3DAxes
     */
    protected Chart3DAxes getAxes() {
        return axes;
    }

    /**
     * Uses the same 80% of the X and Z units as the wrapping step in locate, taken as absolute
     * values, so a unit of -35 gives 28.
     */
    public float[] getWordWrapUnit() {
        float[] wrapUnit = new float[2];
        wrapUnit[0] = Math.abs(this.unit[0] * 0.8f);
        wrapUnit[1] = Math.abs(this.unit[2] * 0.8f);
        return wrapUnit;

    }

    /**
     * @param hintX int
     * @param hintY int
     * @return ChartObject
     */
    @Override
    public ChartObject getChartObject(int hintX, int hintY) {

        // The selection is reset before the bounds test, so a point outside the paper also leaves
        // no series selected.
        this.selectedSeriesIndex = -1;

        if (getBounds().contains(hintX, hintY)) {

            // 转换为画板内的坐标
            hintX = hintX - getBounds().x;
            // Hit tests below work in coordinates local to the paper.
            hintY = hintY - getBounds().y;

            // seriesIndex
            searchSelectedSeriesIndex(hintX, hintY);

            // Priority order: axes, then the selected series, then grid lines, then walls, and
            // finally the paper itself.
            if (this.axisX != null && this.axisX.searchSelectedAxis(hintX, hintY)) {
                return axisX;
            }
            if (this.axisY != null && this.axisY.searchSelectedAxis(hintX, hintY)) {
                return axisY;
            }
            if (this.axisZ != null && this.axisZ.searchSelectedAxis(hintX, hintY)) {
                return axisZ;
            }

            if (this.selectedSeriesIndex != -1) {
                return this.objects[0];
            }
            // 网格线
            if (this.axes != null && this.axes.searchSelectedGridX(hintX, hintY)) {
                return this.gridX;
            }
            if (this.axes != null && this.axes.searchSelectedGridY(hintX, hintY)) {
                return this.gridY;
            }
            if (this.axes != null && this.axes.searchSelectedGridZ(hintX, hintY)) {
                return this.gridZ;
            }

            // walls
            if (this.walls != null && this.walls.searchSelectedWallXY(hintX, hintY)) {
                // Each wall's type string is set just before it is returned, matching what
                // getChartObjects assigns.
                walls.getWallXY().setType("xy");
                return walls.getWallXY();
            }
            if (this.walls != null && this.walls.searchSelectedWallYZ(hintX, hintY)) {
                walls.getWallYZ().setType("yz");
                return walls.getWallYZ();
            }
            if (this.walls != null && this.walls.searchSelectedWallFloor(hintX, hintY)) {
                walls.getWallFloor().setType("floor");
                return walls.getWallFloor();
            }
            return this;
        }
        else {
            return null;
        }

    }

    /**
     * Reports no hit for any point.
     */
    public boolean contains(int x, int y) {
        return false;
    }

    @Override
    public void searchSelectedSeriesIndex(int x, int y) {

        this.selectedSeriesIndex = -1;//默认值

        if (this.objects[0] != null) {
            // search is called only for its side effect on the object's selected series; the
            // values it returns are dropped here.
            this.objects[0].search(x, y);
            this.selectedSeriesIndex = this.objects[0].selectedSeriesIndex;
        }
    }

    /**
     * getSelectShowValue
     * @param hintX int
     * @param hintY int
     * @return String
     */
    public String getSelectShowValue(int hintX, int hintY) {
        // Reuses the index from an earlier hit test when one is set, and returns only the first
        // value name.
        if (this.selectedSeriesIndex == -1) {
            this.searchSelectedSeriesIndex(hintX, hintY);
        }
        if (this.model.getValuesName() != null &&
            this.selectedSeriesIndex != -1) {
            return this.model.getValuesName()[0];
        }
        return null;
    }

    /**
     * getSelectOrignShowValue
     * @param hintX int
     * @param hintY int
     * @return String[]
     */
    public String[] getSelectOrignShowValue(int hintX, int hintY) {
        // Same lookup as getSelectShowValue, but returns the original value names of entry 0.
        if (this.selectedSeriesIndex == -1) {
            this.searchSelectedSeriesIndex(hintX, hintY);
        }
        if (this.model.getValuesName() != null &&
            this.selectedSeriesIndex != -1) {
            return this.model.getOrignValuesName(0);
        }
        return null;
    }

    /**
     * Passing false makes the next paint rebuild the projection.
     */
    public void seTransformed(boolean transformed) {
        this.transformed = transformed;
    }

    /**
     * drawSelectedObjectArea
     * @param g Graphics2D
     */
    private void drawSelectedObject(Graphics2D g) {

        // Outlines only the first selected part found. Grid lines and walls are skipped while a
        // series is selected.
        if (this.axisX != null && this.axisX.getStatus() == 1) {
            ChartGraphicsUtil.drawSelectedShape(g,
                                                this.axisX.getAxisAreaPath());
            return;
        }

        if (this.axisY != null && this.axisY.getStatus() == 1) {
            ChartGraphicsUtil.drawSelectedShape(g,
                this.axisY.getAxisAreaPath());
            return;
        }

        if (this.axisZ != null && this.axisZ.getStatus() == 1) {
            ChartGraphicsUtil.drawSelectedShape(g,
                this.axisZ.getAxisAreaPath());
            return;
        }

        // 网格线
        if (this.gridX != null && this.selectedSeriesIndex == -1 &&
            this.gridX.getStatus() == 1) {
            ChartGraphicsUtil.drawSelectedShape(g, this.axes.getGridXAreaPath());
            return;
        }

        if (this.gridY != null && this.selectedSeriesIndex == -1 &&
            this.gridY.getStatus() == 1) {
            ChartGraphicsUtil.drawSelectedShape(g, this.axes.getGridYAreaPath());
            return;
        }
        if (this.gridZ != null && this.selectedSeriesIndex == -1 &&
            this.gridZ.getStatus() == 1) {
            ChartGraphicsUtil.drawSelectedShape(g, this.axes.getGridZAreaPath());
            return;
        }

        // walls
        if (this.walls.getWallXY() != null &&
            this.walls.getWallXY().getStatus() == 1
            && this.selectedSeriesIndex == -1) {
            ChartGraphicsUtil.drawSelectedShape(g,
                (GeneralPath) walls.getWallXYAreaPath());
            return;

        }

        if (this.walls.getWallYZ() != null &&
            this.walls.getWallYZ().getStatus() == 1
            && this.selectedSeriesIndex == -1) {
            ChartGraphicsUtil.drawSelectedShape(g,
                (GeneralPath) walls.getWallYZAreaPath());
            return;
        }

        if (this.walls.getWallFloor() != null &&
            this.walls.getWallFloor().getStatus() == 1
            && this.selectedSeriesIndex == -1) {
            ChartGraphicsUtil.drawSelectedShape(g,
                (GeneralPath) walls.getWallFloorAreaPath());
            return;
        }

    }

    /**
     * 这里不添加series
     * @return Vector
     */
    @Override
    public Vector getChartObjects() {

        // Lists the paper, its axes, grid lines and walls in that order; series are not included.
        Vector chartObjects = new Vector();

        // 画板
        chartObjects.add(this);

        // 坐标轴
        if (axisX != null) {
            this.axisX.setType("x1");
            chartObjects.add(axisX);
        }
        if (axisY != null) {
            this.axisY.setType("y1");
            chartObjects.add(axisY);
        }

        // The Z axis and its grid are listed only for sub type 768.
        if (axisZ != null && types[1] == 768) {
            this.axisZ.setType("z");
            chartObjects.add(axisZ);
        }

        if (axisX != null && this.gridX != null) {
            gridX.setType("x1");
            gridX.setAxis(axisX);
            chartObjects.add(gridX);
        }
        if (axisY != null && this.gridY != null) {
            gridY.setType("y1");
            gridY.setAxis(axisY);
            chartObjects.add(this.gridY);
        }
        if (axisZ != null && this.gridZ != null &&
            types[1] == 768) {
            gridZ.setType("z");
            gridZ.setAxis(axisZ);
            chartObjects.add(this.gridZ);
        }

        // Walls are listed as XY, floor, then YZ, each tagged with its type first.
        if (this.walls != null && walls.getWallXY() != null) {
            walls.getWallXY().setType("xy");
            chartObjects.add(this.walls.getWallXY());
        }

        if (this.walls != null && walls.getWallFloor() != null) {
            walls.getWallFloor().setType("floor");
            chartObjects.add(this.walls.getWallFloor());
        }

        if (this.walls != null && walls.getWallYZ() != null) {
            walls.getWallYZ().setType("yz");
            chartObjects.add(this.walls.getWallYZ());
        }

        return chartObjects;

    }

    /**
     * 获得绘图区域
     * @return Rectangle
     */
    @Override
    public Rectangle getGraphArea() {
        // null until calculateGraphArea has run.
        return graphArea;
    }

    @Override
    public Shape[] getAxisY2Shapes() {
        // This paper has no secondary Y axis, so there are no shapes or labels for it.
        return null;
    }

    @Override
    public Shape[] getAxisYShapes() {
        // Returns null when the chart has no Y axis, as with primary type 4.
        if (this.axisY == null) {
            return null;
        }
        return this.axisY.getAxisShapes();
    }

    @Override
    public String[] getY2Labels() {
        return null;
    }

    @Override
    public String[] getYLabels() {
        if (this.axisY == null) {
            return null;
        }
        return ( (ChartNumericAxis) axisY).getLabelsForHtml();
    }

}
