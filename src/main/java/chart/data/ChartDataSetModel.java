/*
 * Holds a chart's category names, series names and a three-level value table, where
 * data.get(group).get(series).get(category) is one cell, and turns that table into one
 * ChartDataSet per entry of datasetInfos. The table comes either from the list constructor or from
 * createFakeData, which builds built-in labels and generated values. setAllShowValue and
 * setIndexValueTypes feed initSpecialValue, addValueNames and replaceShowValueNames, which insert,
 * average or rename groups. init then optionally transposes, windows and reverses the groups and
 * slices them by separatingIndex. The window, reverse flags and filters are shared by init and by
 * the name getters, so each layout swap exchanges them together with the name lists to keep
 * lookups consistent.
 */
package chart.data;

import chart.ChartDefinition;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 这是整个图形的数据模型
 * 
 * 包括维护分类，序列数据，数据范围，分组等一系列数据模型
 * 
 */
public class ChartDataSetModel {
	public static final int DATASET_TYPE_STANDARD = 0;
	public static final int DATASET_TYPE_DYNAMIC = 1;
	/**
	 * Starts as DATASET_TYPE_STANDARD; createFakeData overwrites it with the chart type of each
	 * data set it inspects, stopping at the first one whose prim type is 10.
	 */
	int chartType;
	/**
	 * Read by reorderGroups and by the name getters; swapGroupLayout and swapDataLayout exchange
	 * the two flags whenever they exchange categories and series.
	 */
	private boolean reverseCategory, reverseSeries;
	/**
	 * The constructor replaces null entries with "" in the lists it is given, so the caller's
	 * lists are changed as well.
	 */
	private List categoryNames, seriesNames;
	/**
	 * Outer list is groups, each group a list of series, each series a list of category values;
	 * the swap methods rebuild it in a new shape.
	 */
	private List data;
	/**
	 * One entry per resulting data set; entry i owns the groups from separatingIndex[i] up to
	 * separatingIndex[i + 1].
	 */
	private ChartDataSetInfo[] datasetInfos;
	/**
	 * Group boundaries per data set; init and createFakeData read index i + 1, so the array needs
	 * one more element than datasetInfos.
	 */
	private int[] separatingIndex;
	private int categoryTotal, seriesTotal;
	/**
	 * Number of groups: data.size() in the constructor, the indexed name count in createFakeData,
	 * raised by addValueNames and set to 1 by swapGroupLayout; init and applyDataWindow bound
	 * their loops and slices by it.
	 */
	private int groupCount;
	List chartDataSets;
	/**
	 * oneGroup is set when no series names are given; oneGroupForBar is recomputed by
	 * updateGroupFlags on every init.
	 */
	boolean oneGroup, oneGroupForBar;
	/**
	 * Changed only in updateGroupFlags, and every change transposes the data through
	 * swapDataLayout.
	 */
	private boolean turnedXZ; // is this chart instance in X-Z perspective
	/**
	 * Raw inclusive bounds, -1 by default; the TableRange getters turn them into clamped start and
	 * exclusive end indexes.
	 */
	TableRange dataWindow;
	ChartValueMap valueMap;
	/**
	 * categoryFilter and seriesFilter format names and are exchanged by swapGroupLayout;
	 * primFilter and secFilter are handed to data sets in init; hintFilter formats hint numbers.
	 */
	ChartDataFilter categoryFilter, seriesFilter, primFilter, secFilter,
			hintFilter;
	ChartDataFilter hintPercentFilter;

	// 虚拟数据
	private static String[] seriesLabels = { "Series 1", "Series 2", "Series 3",
			"Series 4" };
	private static String[] categoryLabels = { "Category 1", "Category 2",
			"Category 3", "Category 4" };
	private static String[] numericLabels = { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20" };

	/**
	 * Four rows of twenty values, matching the twenty numeric labels; each row is also reachable
	 * through the sampleSeries fields below.
	 */
	private static float[][] seriesValues = {
			{ 12.42f, 10.5f, 26.3f, 37.9f, 45.5f, 50.99f, 55.23f, 48.32f,
					63.87f, 50.56f, 42.42f, 45.5f, 36.3f, 55.7f, 85.5f, 73.99f,
					65.23f, 68.32f, 83.87f, 92.56f },
			{ 14.6f, 16.9f, 29.9f, 45.7f, 46.0f, 60.65f, 56.78f, 52.65f,
					68.99f, 55.68f, 44.6f, 46.9f, 39.9f, 55.7f, 86.0f, 75.65f,
					66.78f, 69.65f, 88.99f, 95.68f },
			{ 11.55f, 7.99f, 24.32f, 35.7f, 42.88f, 45.22f, 54.32f, 39.88f,
					59.66f, 48.32f, 41.55f, 42.99f, 34.32f, 45.7f, 82.88f,
					71.22f, 64.32f, 59.88f, 82.66f, 88.32f },
			{ 13.56f, 9.87f, 25.66f, 39.1f, 44.6f, 53.54f, 55.0f, 40.55f,
					65.33f, 50.56f, 43.56f, 43.87f, 34.32f, 49.1f, 84.6f,
					72.54f, 65.0f, 65.55f, 85.33f, 93.56f } };

	static float[] sampleSeriesOne = seriesValues[0];
	static float[] sampleSeriesTwo = seriesValues[1];
	static float[] sampleSeriesThree = seriesValues[2];
	static float[] sampleSeriesFour = seriesValues[3];

	/**
	 * One name per group; addValueNames may rename and lengthen it, and swapGroupLayout turns it
	 * into the category names.
	 */
	private String[] valueNames; // 值的名称
	/**
	 * When true, testSwitchGroup may transpose the data; swapGroupLayout sets it to true.
	 */
	private boolean swapGroup = false;
	protected String categoryNmae; // 类别名称,坐标的标题
	protected String seriesN;// 序列名称坐标题

	private boolean detail;

	// 点的大小数组
	private int[] bulletDataSizes;
	/**
	 * Per-group action used by initSpecialValue: 0 leaves a group alone, 1 inserts a new constant
	 * group at that index, 2 replaces the group's values by their average.
	 */
	private int[] indexValueTypes;
	/**
	 * Each row is a String[] whose element 0 is a type code, element 1 a name and element 2 a
	 * constant value.
	 */
	private String[][] allShowValues;

	/**
	 * Leaves the data window at -1 everywhere, which the TableRange getters read as the whole
	 * range of names.
	 */
	public ChartDataSetModel() {
		chartType = ChartDataSetModel.DATASET_TYPE_STANDARD;
		categoryNames = new ArrayList();
		seriesNames = new ArrayList();
		categoryTotal = 0;
		seriesTotal = 0;
		oneGroup = false;
		chartDataSets = new ArrayList();
		dataWindow = new TableRange();

	}

	/**
	 * Requires at least one category name, else throws RuntimeException; the name lists are kept,
	 * not copied, while only the outer data list is copied.
	 */
	public ChartDataSetModel(List categoryNames, List seriesNames,
			List dataSet, ChartValueMap valueMap,
			ChartDataSetInfo[] datasetInfos, int[] separatingIndex) {
		this();
		// 获得取值方式
		this.valueMap = valueMap;
		if (categoryNames != null && categoryNames.size() > 0) {

			categoryTotal = categoryNames.size();
			this.categoryNames = categoryNames;
			for (int i = 0; i < categoryNames.size(); i++) {
				if (categoryNames.get(i) == null)
					this.categoryNames.set(i, "");
			}
			if (seriesNames != null && seriesNames.size() > 0) {
				seriesTotal = seriesNames.size();
				this.seriesNames = seriesNames;
				for (int i = 0; i < seriesNames.size(); i++) {
					if (seriesNames.get(i) == null)
						this.seriesNames.set(i, "");
				}
			} else {

				// Without series names a single "" series is used and oneGroup is set, which later
				// drives testSwitchGroup and updateGroupFlags.
				this.seriesNames.add("");
				seriesTotal = 1;
				oneGroup = true;
			}
			if (data == null)
				data = new ArrayList();
			// Adds the caller's group lists themselves, so later in-place averaging changes those
			// inner lists too.
			data.addAll(dataSet);
			groupCount = data.size();
			// If no dataset info provided, use a default one
			if (datasetInfos == null) {
				this.datasetInfos = new ChartDataSetInfo[1];
				this.datasetInfos[0] = new ChartDataSetInfo();
			} else {
				this.datasetInfos = datasetInfos;
			}
			// May be null here, but init indexes it, so it has to be set before init runs.
			this.separatingIndex = separatingIndex;
		} else {
			throw new RuntimeException("categoryNames < 1");
		}

	}

	/**
	 * rangeValues holds six numbers: x start and stop, then two y ranges chosen by axis info; the
	 * loop below normalises them in place, so the caller's array changes.
	 */
	public void createFakeData(ChartDefinition chartDef, double[] rangeValues) {
		data = new ArrayList();
		valueMap = new ChartDefaultValueMap();
		datasetInfos = chartDef.getChartDataSetInfos();
		// Decide if numeric axis should be used
		boolean hasNumericAxis = false;
		for (int i = 0; i < datasetInfos.length; i++) {
			chartType = datasetInfos[i].getChartType();
			// A single data set with prim type 10 is enough to switch the categories to the twenty
			// numeric labels.
			if (ChartTypeInfo.getPrimType(chartType) == 10) {
				hasNumericAxis = true;
				break;
			}
		}

		String[] tempCategories = hasNumericAxis ? numericLabels
				: categoryLabels;
		for (int i = 0; i < tempCategories.length; i++) {
			categoryNames.add(tempCategories[i]);
		}
		categoryTotal = tempCategories.length;
		// Four series labels are used only when the definition has series; otherwise one empty
		// series marks the model as oneGroup.
		if (chartDef.getSeries() != null) {
			for (int i = 0; i < seriesLabels.length; i++) {
				seriesNames.add(seriesLabels[i]);
			}
			seriesTotal = seriesLabels.length;
		} else {

			seriesNames.add("");
			seriesTotal = 1;
			oneGroup = true;
		}
		valueNames = chartDef.getFakeDataValueNames();
		groupCount = chartDef.getIndexedFakeDataValueNames().length;
		separatingIndex = chartDef.getSeparatingIndex();
		// For each pair an empty or reversed span first gets 100 added to its stop, then the pair
		// is swapped if still reversed. Example: (5,5) becomes (5,105); (50,10) becomes (50,110)
		// with no swap; (200,10) becomes (200,110) and then (110,200).
		for (int i = 0; i < 3; i++) {
			if (rangeValues[i * 2 + 1] - rangeValues[i * 2 + 0] < Double.MIN_VALUE)
				rangeValues[i * 2 + 1] += 100.0d;
			if (rangeValues[i * 2 + 1] < rangeValues[i * 2 + 0]) {
				double tempValue = rangeValues[i * 2 + 1];
				rangeValues[i * 2 + 1] = rangeValues[i * 2 + 0];
				rangeValues[i * 2 + 0] = tempValue;
			}
		}
		double xStart = rangeValues[0];
		double xStop = rangeValues[1];

		for (int i = 0; i < datasetInfos.length; i++) {
			int chartType = datasetInfos[i].getChartType();
			int seriesType = ChartTypeInfo.getSeriesType(chartType);
			int primType = ChartTypeInfo.getPrimType(chartType);
			double yStart, yStop;

			// The choice between the second and third range pairs depends on the axis info.
			if (datasetInfos[i].getAxisInfo() == 0) {
				yStart = rangeValues[2];
				yStop = rangeValues[3];
			} else {
				yStart = rangeValues[4];
				yStop = rangeValues[5];
			}
			// Number of groups this data set receives, from its two separatingIndex boundaries.
			int count = separatingIndex[i + 1] - separatingIndex[i];
			switch (seriesType) {
			// The last argument is true when this data set has more than one group or there is
			// more than one data set; only prim type 11 also receives bulletDataSizes.
			case 0:
				switch (primType) {
				case 11:

					data.addAll(Chart1DDataSet.createData(categoryTotal,
							seriesTotal, count, yStart, yStop,
							count > 1 || datasetInfos.length > 1,
							bulletDataSizes));

					break;
				default:
					data.addAll(Chart1DDataSet.createData(categoryTotal,
							seriesTotal, count, yStart, yStop,
							count > 1 || datasetInfos.length > 1));
					break;
				}
				break;
			// For series types 65536 and 131072, prim types other than those listed add no groups.
			case 65536:
				switch (primType) {
				case 10:
					data.addAll(Chart2DDataSet
							.createData(categoryTotal, count, yStart,
									yStop));
					break;
				case 8:
					data.addAll(Chart2DDataSet.createData(categoryTotal,
							seriesTotal, count, yStart, yStop,
							xStart, xStop));
					break;
				}
				break;
			case 131072:
				switch (primType) {
				case 9:
					data.addAll(Chart3DDataSet.createData(categoryTotal,
							seriesTotal, count, yStart, yStop,
							xStart, xStop));
					break;
				case 10:
					data.addAll(Chart3DDataSet
							.createData(categoryTotal, count, yStart,
									yStop));
					break;
				}
				break;
			case 196608:
				data.addAll(Chart4DDataSet.createData(categoryTotal,
						count, yStart, yStop));
				break;
			}
		}
	}

	/**
	 * null counts as 0; boxed primitives are widened directly, and any other Number, such as a
	 * BigDecimal, goes through its string form.
	 */
	private double toDouble(Number number) {
		if (number == null)
			return 0;
		if (number instanceof Integer)
			return ((Integer) number).intValue();
		if (number instanceof Byte)
			return ((Byte) number).byteValue();
		if (number instanceof Short)
			return ((Short) number).shortValue();
		if (number instanceof Long)
			return ((Long) number).longValue();
		if (number instanceof Float)
			return ((Float) number).floatValue();
		if (number instanceof Double)
			return (Double) number;
		return Double.parseDouble(number.toString());
	}

	/**
	 * Makes addValueNames run its work only once, since a second pass would insert the same names
	 * again.
	 */
	private boolean valueNamesAdded = false;
	/**
	 * Holds String[] entries; getOrignValuesName wraps its index around the list size.
	 */
	List originValuesNames = null;

	public void addValueNames() {
		if (allShowValues == null)
			return;
		// idx advances only for entries of type 0 or 2, so it indexes the old valueNames. With
		// entries {0, 1 "X", 2 "Y"}, entry 0 moves idx to 1, entry 1 is queued for insertion at
		// position 1, and entry 2 renames old name 1 to "Y".
		if (!valueNamesAdded) {
			ArrayList insertions = new ArrayList();
			int idx = 0;
			for (int i = 0; i < allShowValues.length; i++) {
				String[] item = allShowValues[i];
				int valueType = Integer.parseInt(item[0]);
				if (valueType == 0) {
					idx++;
				} else if (valueType == 2) {
					valueNames[idx] = new String(item[1]);
					idx++;
				} else {
					insertions.add(new String(item[1]));
					insertions.add(new Integer(i));
				}
			}
			if (insertions.size() > 0) {
				int insertedCount = insertions.size() / 2;
				// Each inserted name stands for one more group, matching the groups
				// applyMultiSeriesTypes or applySingleSeriesTypes insert for type 1.
				groupCount += insertedCount;
				String[] oldNames = valueNames.clone();
				valueNames = new String[valueNames.length + insertions.size() / 2];
				// insertions holds (name, position) pairs. Inserted names take their position in
				// allShowValues, and the old names fill the remaining slots in order. With old
				// names {A,B} and entry types {0,1 "X",0}, the result is {A,X,B} and groupCount
				// grows by 1.
				for (int i = 0; i < insertions.size(); i = i + 2) {
					valueNames[((Integer) insertions.get(i + 1)).intValue()] = (String) insertions
							.get(i);
				}
				for (int i = 0, j = 0; i < valueNames.length; i++) {
					if (valueNames[i] == null) {
						valueNames[i] = oldNames[j];
						j++;
					}
				}
			}
			valueNamesAdded = true;
		}

	}

	/**
	 * 替换为用户定义的值名称
	 */
	public void replaceShowValueNames() {
		if (allShowValues == null)
			return;
		for (int i = 0; i < allShowValues.length && i < valueNames.length; i++) {
			valueNames[i] = valueNames[i] == null ? null : (valueNames[i] = allShowValues[i][0]
					.equals("2") ? new String(allShowValues[i][1])
					: valueNames[i]);
		}
	}

	/**
	 * Entries are handled in index order, and a type 1 insertion shifts later groups, so each
	 * index refers to the list as changed by earlier entries.
	 */
	private void applyMultiSeriesTypes() {
		if (indexValueTypes == null || allShowValues == null)
			return;
		for (int i = 0; i < indexValueTypes.length; i++) {
			switch (indexValueTypes[i]) {
			case 0:// 数据不变
				break;

			case 1:// 新序列(多序列)
				addSeriesFromShowValue(i);
				break;
			case 2:// 取平均值
				// Averages every non-null, non-empty cell across all series and categories of the
				// group, then writes the average into every cell, empty ones included. Example:
				// cells 2, 4 and "" give sum 6 and count 2, so all three cells become 3.0.
				List group = (List) data.get(i);
				if (group.size() > 0) {
					double sum = 0;
					int count = 0;
					for (int m = 0; m < group.size(); m++) {
						List row = (List) group.get(m);
						for (int j = 0; j < row.size(); j++) {
							Object obj = row.get(j);
							if (obj != null && !obj.equals("")) {
								if (obj instanceof Number) {
									sum += toDouble((Number) obj);
								} else if (obj instanceof String) {
									sum += Double.parseDouble((String) obj);
								}
								count++;
							}
						}
					}
					double avg = count == 0 ? 0 : sum / count;
					for (int m = 0; m < group.size(); m++) {
						List row = (List) group.get(m);
						for (int j = 0; j < row.size(); j++) {
							row.set(j, new Double(avg));
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Builds a seriesTotal by categoryTotal group in which every cell is element 2 of the show
	 * value parsed as a double, or 0 when that string is empty, and inserts it at index.
	 */
	private void addSeriesFromShowValue(int index) {
		List series = new ArrayList();
		String value = allShowValues[index][2];
		if (!value.equals("")) {
			for (int i = 0; i < seriesTotal; i++) {
				List category = new ArrayList();
				for (int j = 0; j < categoryTotal; j++) {
					category.add(new Double(value));
				}
				series.add(category);
			}
		} else {
			for (int i = 0; i < seriesTotal; i++) {
				List category = new ArrayList();
				for (int j = 0; j < categoryTotal; j++) {
					category.add(new Double(0));
				}
				series.add(category);
			}
		}
		data.add(index, series);
	}

	/**
	 * Same idea as applyMultiSeriesTypes for a single series: only series 0 of a group is read,
	 * and inserted groups hold one series.
	 */
	private void applySingleSeriesTypes() {
		if (indexValueTypes == null || allShowValues == null)
			return;
		int dataLength = data.size();
		for (int i = 0; i < indexValueTypes.length; i++) {
			switch (indexValueTypes[i]) {
			case 0:// 数据不变
				break;
			case 1:// 新序列(仅仅是单序列类型)
				List series = new ArrayList();
				List category = new ArrayList();
				series.add(category);
				String value = allShowValues[i][2];
				if (value.equals("")) {
					for (int j = 0; j < categoryTotal; j++) {
						category.add(new Double(0));
					}
				} else {
					for (int j = 0; j < categoryTotal; j++) {
						category.add(new Double(Double.parseDouble(value)));
					}
				}
				data.add(i, series);
				break;
			case 2:// 取平均值
				// The sum is divided by the full row size, so empty cells count in the
				// denominator. Example: 2, 4 and "" give 6 / 3, so every cell becomes 2.0.
				List group = (List) data.get(i);
				List row = (List) group.get(0);
				double sum = 0;
				for (int j = 0; j < row.size(); j++) {
					Object obj = row.get(j);
					if (obj != null && !obj.equals("")) {
						if (obj instanceof Number) {
							sum += toDouble((Number) obj);
						} else if (obj instanceof String) {
							sum += Double.parseDouble((String) obj);
						}
					}
				}
				for (int j = 0; j < row.size(); j++) {
					row.set(j, sum / row.size());
				}
				break;
			}
		}

	}

	/**
	 * 用于组装用户定义的序列数据
	 */
	public void initSpecialValue() {
		// Chooses by seriesTotal, and a total of 0 does nothing; it changes data, so its effect
		// reaches data sets only if it runs before init.
		if (seriesTotal == 1) {
			applySingleSeriesTypes();
		} else if (seriesTotal > 1) {
			applyMultiSeriesTypes();
		}
	}

	/**
	 * 根据数据组装各数据集
	 */
	public void init() {
		// testSwitchGroup and updateGroupFlags change data, names and window in place, so a later
		// call to init starts from the already changed layout.
		chartDataSets = new ArrayList();

		testSwitchGroup();
		updateGroupFlags();
		int groupCount = data.size();
		// Windowing runs before reversal, so reversal applies to the windowed rows only.
		List groups = applyDataWindow(data);
		groups = reorderGroups(groups);
		ChartDataSet dataSet = null;
		for (int i = 0; i < datasetInfos.length; i++) {
			// The end is capped by the groupCount field, so a boundary past the last group is cut
			// back.
			int startIndex = separatingIndex[i];
			int endIndex = separatingIndex[i + 1] > this.groupCount ? this.groupCount
					: separatingIndex[i + 1];
			switch (ChartTypeInfo
					.getSeriesType(datasetInfos[i].getChartType())) {
			case 0:
				dataSet = new Chart1DDataSet(this, groups == null ? null : groups
						.subList(startIndex, endIndex), datasetInfos[i]);
				((Chart1DDataSet) dataSet).setValuesName(valueNames,
						startIndex, endIndex);
				break;
			case 65536:
				dataSet = new Chart2DDataSet(this, groups == null ? null : groups
						.subList(startIndex, endIndex), datasetInfos[i]);
				break;
			case 131072:
				dataSet = new Chart3DDataSet(this, groups == null ? null : groups
						.subList(startIndex, endIndex), datasetInfos[i]);
				break;
			case 196608:
				dataSet = new Chart4DDataSet(this, groups == null ? null : groups
						.subList(startIndex, endIndex), datasetInfos[i]);
				break;
			}
			// primFilter goes to every data set whose axis info is 0. secFilter is applied after it, so
			// for the data set at index 1 it wins.
			if (datasetInfos[i].getAxisInfo() == 0
					&& primFilter != null) {
				dataSet.setDataFilter(primFilter);
			}
			if (i == 1 && secFilter != null) {
				dataSet.setDataFilter(secFilter);
			}
			// The index and filter are set before initDataSeries and calculateMinMax so that both
			// see them.
			dataSet.setDataSetIndex(i);
			dataSet.initDataSeries();
			dataSet.calculateMinMax();
			chartDataSets.add(dataSet);

		}
	}

	/**
	 * reverseSeries reverses each group's list of series, reverseCategory reverses each series'
	 * values, and both do both. Example: group [[a,b],[c,d]] with both flags becomes
	 * [[d,c],[b,a]]. New lists are built and the input is left unchanged.
	 */
	private List reorderGroups(List groups) {
		if (reverseCategory || reverseSeries) {
			List tempGroups = null;
			if (reverseSeries) {
				tempGroups = new ArrayList();
				for (int i = 0; i < groups.size(); i++) {
					tempGroups.add(reverseList((List) groups.get(i)));
				}
			}
			if (reverseCategory) {
				if (tempGroups == null)
					tempGroups = groups;
				List processing = tempGroups;
				tempGroups = new ArrayList();
				for (int i = 0; i < processing.size(); i++) {
					List series = (List) processing.get(i);
					List temp = new ArrayList();
					for (int j = 0; j < series.size(); j++) {
						temp.add(reverseList((List) series.get(j)));
					}
					tempGroups.add(temp);
				}
			}

			return tempGroups;
		}
		return groups;
	}

	/**
	 * oneGroupForBar needs oneGroup, one data set, prim type 0 or 1 and exactly one group;
	 * turnedXZ then follows that data set's turnXZ setting.
	 */
	private void updateGroupFlags() {
		oneGroupForBar = oneGroup
				&& datasetInfos.length == 1
				&& (ChartTypeInfo.getPrimType(datasetInfos[0]
						.getChartType()) == 0 || ChartTypeInfo
						.getPrimType(datasetInfos[0].getChartType()) == 1)
				&& groupCount == 1;
		boolean newFlag = oneGroupForBar
				&& datasetInfos[0].getTurnXZ() != 0;
		// Transposes only when the flag actually changes, so repeated calls under the same
		// conditions leave the layout alone.
		if (turnedXZ ^ newFlag) {
			turnedXZ = newFlag;
			swapDataLayout();
		}
	}

	/**
	 * A oneGroup model with several groups moves groups into categories; any other model
	 * transposes series and categories; a oneGroup model with one group is left unchanged.
	 */
	public void testSwitchGroup() {
		if (!canSwapGroup()) {
			return;
		}
		if (oneGroup) {
			if (groupCount > 1) {
				swapGroupLayout();
			}
		} else {
			swapDataLayout();
		}
	}

	/**
	 * Allowed only when swapGroup is set, there is a single data set and its prim type is none of
	 * 8, 9, 10 or 11.
	 */
	private boolean canSwapGroup() {
		int primType = ChartTypeInfo.getPrimType(datasetInfos[0].getChartType());
		return swapGroup
				&& datasetInfos.length == 1
				&& primType != 9
				&& primType != 8
				&& primType != 10
				&& primType != 11;

	}

	/**
	 * New cell [j][k][i] is old cell [i][j][k]: old series become groups, old categories become
	 * series and old groups become categories named by valueNames. Example: 3 groups of 1 series
	 * by 2 categories turn into 1 group of 2 series by 3 values.
	 */
	private void swapGroupLayout() {
		Object[][][] newData = new Object[data.size()][seriesNames.size()][categoryNames
				.size()];
		for (int i = 0; i < data.size(); i++) {
			for (int j = 0; j < seriesNames.size(); j++) {
				for (int k = 0; k < categoryNames.size(); k++) {
					newData[i][j][k] = ((List) ((List) data.get(i)).get(j))
							.get(k);
				}
			}
		}

		List tempData = new ArrayList();
		for (int j = 0; j < seriesNames.size(); j++) {
			List series = new ArrayList();
			for (int k = 0; k < categoryNames.size(); k++) {
				List category = new ArrayList();
				for (int i = 0; i < data.size(); i++) {
					category.add(newData[i][j][k]);
				}
				series.add(category);
			}
			tempData.add(series);
		}

		data = tempData;

		List tempList = categoryNames;
		List newCategories = new ArrayList();
		for (int i = 0, len = valueNames.length; i < len; i++) {
			newCategories.add(valueNames[i]);
		}
		categoryNames = newCategories;
		// The category count comes from valueNames, so valueNames needs one name per old group for
		// the names to match the cells.
		categoryTotal = valueNames.length;

		seriesNames = tempList;
		seriesTotal = seriesNames.size();

		this.groupCount = 1;

		int start = dataWindow.categoryStart;
		dataWindow.categoryStart = dataWindow.seriesStart;
		dataWindow.seriesStart = start;

		int end = dataWindow.categoryEnd;
		dataWindow.categoryEnd = dataWindow.seriesEnd;
		dataWindow.seriesEnd = end;

		ChartDataFilter tempFilter = categoryFilter;
		categoryFilter = seriesFilter;
		seriesFilter = tempFilter;

		boolean tempReverse = reverseCategory;
		reverseCategory = reverseSeries;
		reverseSeries = tempReverse;

		// oneGroup becomes false, so a later testSwitchGroup takes the swapDataLayout branch.
		swapGroup = true;
		oneGroup = false;
	}

	/**
	 * Swaps series and categories inside every group; unlike swapGroupLayout the category and
	 * series filters stay where they are, and applying it twice restores the original layout.
	 */
	private void swapDataLayout() {
		Object[][][] newData = new Object[data.size()][seriesNames.size()][categoryNames
				.size()];
		for (int i = 0; i < data.size(); i++) {
			for (int j = 0; j < seriesNames.size(); j++) {
				for (int k = 0; k < categoryNames.size(); k++) {
					newData[i][j][k] = ((List) ((List) data.get(i)).get(j))
							.get(k);
				}
			}
		}

		List tempData = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			List group = new ArrayList();
			for (int j = 0; j < categoryNames.size(); j++) {
				List series = new ArrayList();
				for (int k = 0; k < seriesNames.size(); k++) {
					series.add(newData[i][k][j]);
				}
				group.add(series);
			}
			tempData.add(group);
		}

		data = tempData;

		List tempList = categoryNames;
		categoryNames = seriesNames;
		seriesNames = tempList;

		seriesTotal = seriesNames.size();
		categoryTotal = categoryNames.size();

		int start = dataWindow.categoryStart;
		dataWindow.categoryStart = dataWindow.seriesStart;
		dataWindow.seriesStart = start;

		int end = dataWindow.categoryEnd;
		dataWindow.categoryEnd = dataWindow.seriesEnd;
		dataWindow.seriesEnd = end;

		boolean tempReverse = reverseCategory;
		reverseCategory = reverseSeries;
		reverseSeries = tempReverse;
	}

	/**
	 * Returns the input itself when the window covers everything; otherwise it returns subList
	 * views backed by the original lists. Example: 4 categories with raw categoryStart 1 and
	 * categoryEnd 2 give subList(1, 3), so categories 1 and 2 remain.
	 */
	private List applyDataWindow(List groups) {
		int categoryStart = dataWindow.getCategoryStart();
		int categoryEnd = dataWindow.getCategoryEnd();
		int seriesStart = dataWindow.getSeriesStart();
		int seriesEnd = dataWindow.getSeriesEnd();
		if (categoryStart == 0 && categoryEnd == categoryTotal
				&& seriesStart == 0 && seriesEnd == seriesTotal) {
			return groups;
		}
		List seriesWindowed = new ArrayList();
		List windowed = new ArrayList();
		for (int i = 0; i < groupCount; i++) {
			seriesWindowed.add(((List) groups.get(i)).subList(seriesStart, seriesEnd));
		}

		for (int i = 0; i < groupCount; i++) {
			List group = (List) seriesWindowed.get(i);
			List windowedGroup = new ArrayList();
			for (int j = 0; j < group.size(); j++) {
				windowedGroup.add(((List) group.get(j)).subList(categoryStart,
						categoryEnd));

			}
			windowed.add(windowedGroup);

		}
		return windowed;
	}

	/**
	 * Returns a new list, so callers may change it without touching the source.
	 */
	private List reverseList(List l) {
		List rl = new ArrayList();
		for (int i = l.size() - 1; i >= 0; i--) {
			rl.add(l.get(i));
		}
		return rl;
	}

	/**
	 * Decides by the first non-null name only; a list of all nulls or an empty list gives false.
	 */
	public boolean isNumberCatgoryName() {
		for (int i = 0; i < categoryNames.size(); i++) {
			if (categoryNames.get(i) != null) {
				return categoryNames.get(i) instanceof Number ? true : false;
			}
		}
		return false;
	}

	public void setValueMap(ChartValueMap valueMap) {
		this.valueMap = valueMap;
	}

	public ChartValueMap getValueMap() {
		return valueMap;
	}

	public boolean isOneGroup() {
		return oneGroup;
	}

	public List getChartDataSets() {
		return chartDataSets;
	}

	public ChartDataSet getChartDataSet(int i) {
		return (ChartDataSet) chartDataSets.get(i);
	}

	public List getOriginalSeriesNames() {
		return seriesNames;
	}

	public List getOriginalCategoryNames() {
		return categoryNames;
	}

	/**
	 * Count within the current window, not the full name list.
	 */
	public int getSeriesCount() {
		return dataWindow.getSeriesCount();
	}

	public int getCategoryCount() {
		return dataWindow.getCategoryCount();

	}

	/**
	 * Returns a view of the windowed names, or a reversed copy when reverseSeries is set.
	 */
	public List getSeriesNames() {
		int seriesStart = dataWindow.getSeriesStart();
		int seriesEnd = dataWindow.getSeriesEnd();
		List theList = seriesNames.subList(seriesStart, seriesEnd);
		if (reverseSeries)
			theList = reverseList(theList);
		return theList;

	}

	public List getCategoryNames() {
		int categoryStart = dataWindow.getCategoryStart();
		int categoryEnd = dataWindow.getCategoryEnd();
		List theList = categoryNames.subList(categoryStart, categoryEnd);
		if (reverseCategory)
			theList = reverseList(theList);
		return theList;

	}

	/**
	 * index is a position within the window. Example: raw window 1..3 gives an exclusive end of 4,
	 * so with reverseSeries index 0 maps to name 3, and without it to name 1.
	 */
	public Object getSeriesName(int index) {
		if (reverseSeries) {
			return seriesNames.get(dataWindow.getSeriesEnd() - 1 - index);
		}
		return seriesNames.get(index + dataWindow.getSeriesStart());
	}

	public Object getCategoryName(int index) {
		if (reverseCategory) {
			return categoryNames.get(dataWindow.getCategoryEnd() - 1 - index);
		}
		return categoryNames.get(index + dataWindow.getCategoryStart());
	}

	/**
	 * Uses the windowed, possibly reversed names; a set filter formats each name without its
	 * index, otherwise toString is used.
	 */
	public String[] getFilteredSeriesNames() {
		ChartDataFilter filter = getSeriesFilter();
		List tempList = getSeriesNames();
		String[] retValue = new String[tempList.size()];
		if (filter != null)
			for (int i = 0; i < tempList.size(); i++) {
				retValue[i] = filter.filter(tempList.get(i));
			}
		else
			for (int i = 0; i < tempList.size(); i++) {
				retValue[i] = tempList.get(i).toString();
			}
		return retValue;
	}

	public String[] getFilteredCategoryNames() {
		ChartDataFilter filter = getCategoryFilter();
		List tempList = getCategoryNames();
		String[] retValue = new String[tempList.size()];
		if (filter != null)
			for (int i = 0; i < tempList.size(); i++) {
				retValue[i] = filter.filter(tempList.get(i));
			}
		else
			for (int i = 0; i < tempList.size(); i++) {
				retValue[i] = tempList.get(i).toString();
			}
		return retValue;
	}

	/**
	 * Unlike the array version, the filter also receives the display index.
	 */
	public String getFilteredSeriesName(int index) {
		ChartDataFilter filter = getSeriesFilter();
		Object obj = getSeriesName(index);
		String retValue;
		if (filter != null)
			retValue = filter.filter(obj, index);
		else
			retValue = obj.toString();
		return retValue;
	}

	public String getFilteredCategoryName(int index) {
		ChartDataFilter filter = getCategoryFilter();
		Object obj = getCategoryName(index);
		String retValue;
		if (filter != null)
			retValue = filter.filter(obj, index);
		else
			retValue = obj.toString();
		return retValue;
	}

	/**
	 * Returns resolved values in the order category start, series start, category end, series end,
	 * and the ends are exclusive.
	 */
	public int[] getDataWindow() {
		int[] dw = new int[4];
		dw[0] = dataWindow.getCategoryStart();
		dw[1] = dataWindow.getSeriesStart();
		dw[2] = dataWindow.getCategoryEnd();
		dw[3] = dataWindow.getSeriesEnd();
		return dw;
	}

	/**
	 * Stores raw inclusive bounds without checks; -1 or out-of-range values are settled later by
	 * the TableRange getters.
	 */
	public void setDataWindow(int categoryStart, int seriesStart,
			int categoryEnd, int seriesEnd) {
		dataWindow.categoryStart = categoryStart;
		dataWindow.seriesStart = seriesStart;
		dataWindow.categoryEnd = categoryEnd;
		dataWindow.seriesEnd = seriesEnd;
	}

	public ChartDataSetInfo[] getDatasetInfos() {
		return datasetInfos;
	}

	public void setDatasetInfos(ChartDataSetInfo[] datasetInfos) {
		this.datasetInfos = datasetInfos;
	}

	public int[] getSeparatingIndex() {
		return separatingIndex;
	}

	public void setSeparatingIndex(int[] separatingIndex) {
		this.separatingIndex = separatingIndex;
	}

	public ChartDataFilter getCategoryFilter() {
		return categoryFilter;
	}

	public ChartDataFilter getSeriesFilter() {
		return seriesFilter;
	}

	public void setSeriesFilter(ChartDataFilter seriesFilter) {
		this.seriesFilter = seriesFilter;
	}

	public void setCategoryFilter(ChartDataFilter categoryFilter) {
		this.categoryFilter = categoryFilter;
	}

	public ChartDataFilter getPrimFilter() {
		return primFilter;
	}

	public void setPrimFilter(ChartDataFilter primFilter) {
		this.primFilter = primFilter;
	}

	public ChartDataFilter getSecFilter() {
		return secFilter;
	}

	public void setSecFilter(ChartDataFilter secFilter) {
		this.secFilter = secFilter;
	}

	public ChartDataFilter getHintFilter() {
		return hintFilter;
	}

	public void setHintFilter(ChartDataFilter hintFilter) {
		this.hintFilter = hintFilter;
	}

	public boolean isOneGroupForBar() {
		return oneGroupForBar;
	}

	public boolean isTurnedXZ() {
		return turnedXZ;
	}

	/**
	 * null gives null; without hintFilter a default DecimalFormat is used, which follows the
	 * default locale.
	 */
	public String getFormatedHintValue(Number number) {
		if (number != null) {
			if (hintFilter != null)
				return hintFilter.filter(number);
			else
				return new DecimalFormat().format(number);
		}
		return null;
	}

	public String getFormatedHintValue(double number) {
		return getFormatedHintValue(new Double(number));
	}

	public boolean isReverseCategory() {
		return reverseCategory;
	}

	public void setReverseCategory(boolean reverseCategory) {
		this.reverseCategory = reverseCategory;
	}

	public boolean isReverseSeries() {
		return reverseSeries;
	}

	public void setReverseSeries(boolean reverseSeries) {
		this.reverseSeries = reverseSeries;
	}

	public void setValuesName(String[] valueNames) {

		this.valueNames = valueNames;
	}

	public String[] getValuesName() {
		return valueNames;
	}

	/**
	 * Index wraps: with 2 stored entries, index 5 reads entry 1.
	 */
	public String[] getOrignValuesName(int index) {
		return originValuesNames == null ? null : (String[]) originValuesNames
				.get(index % originValuesNames.size());
	}

	public void setOrignValuesName(List valuesName) {
		this.originValuesNames = valuesName;
	}

	/**
	 * Maps a flat cell offset to a value name by splitting the seriesTotal times categoryTotal
	 * cells evenly. Example: 2 series by 3 categories and 3 names give step 2, so offset 5 reads
	 * name 2.
	 */
	public String getSingleValuesName(int offset) {
		if (valueNames.length == 1)
			return valueNames[0];
		int step = this.seriesTotal * this.categoryTotal / valueNames.length;
		return valueNames[offset / step];
	}

	public void setOneGroup(boolean oneGroup) {
		this.oneGroup = oneGroup;
	}

	public int getYcnt() {
		return groupCount;
	}

	/**
	 * An empty name maps to null; any other name is returned as given.
	 */
	public String mapRowName(String originName) {
		if (originName.equals("")) {
			return null;
		} else
			return originName;

	}

	// 表格范围定义类
	class TableRange {
		int categoryStart = -1;
		int seriesStart = -1;
		int categoryEnd = -1;
		int seriesEnd = -1;

		int getCategoryCount() {
			return getCategoryEnd() - getCategoryStart();
		}

		int getSeriesCount() {
			return getSeriesEnd() - getSeriesStart();
		}

		/**
		 * Negative, or above a positive end, gives 0; past the last name gives the last index.
		 * Example: 4 names, start 7, end -1 give 3.
		 */
		int getCategoryStart() {
			if (categoryStart < 0
					|| (categoryStart > categoryEnd && categoryEnd > 0))
				return 0;
			if (categoryStart >= categoryNames.size())
				return categoryNames.size() - 1;
			return categoryStart;
		}

		/**
		 * Returns an exclusive end: a negative end, one past the list or one below the start gives
		 * the list size, otherwise end + 1. Example: end 2 gives 3.
		 */
		int getCategoryEnd() {
			if (categoryEnd >= categoryNames.size() || categoryEnd < 0
					|| categoryStart > categoryEnd)
				return categoryNames.size();
			return categoryEnd + 1;
		}

		/**
		 * Same rules as getCategoryStart, applied to the series names.
		 */
		int getSeriesStart() {
			if (seriesStart < 0 || (seriesStart > seriesEnd && seriesEnd > 0))
				return 0;
			if (seriesStart >= seriesNames.size())
				return seriesNames.size() - 1;
			return seriesStart;
		}

		/**
		 * Same rules as getCategoryEnd, applied to the series names.
		 */
		int getSeriesEnd() {
			if (seriesEnd >= seriesNames.size() || seriesEnd < 0
					|| seriesStart > seriesEnd)
				return seriesNames.size();
			return seriesEnd + 1;
		}
	}

	public boolean isSwapGroup() {
		return swapGroup;
	}

	public void setSwapGroup(boolean swapGroup) {
		this.swapGroup = swapGroup;
	}

	public List getData() {
		return data;
	}

	public String getCategoryNmae() {
		return categoryNmae;
	}

	public void setCategoryNmae(String categoryNmae) {
		this.categoryNmae = categoryNmae;
	}

	public String getSeriesN() {
		return seriesN;
	}

	public void setSeriesN(String seriesN) {
		this.seriesN = seriesN;
	}

	public String getFormatedHintCategoryValue(Object obj, int index) {
		if (obj != null) {
			if (categoryFilter != null)
				return categoryFilter.filter(obj, index);
			else
				return obj.toString();
		}
		return null;
	}

	public String getFormatedHintSeriesValue(Object obj, int index) {
		if (obj != null) {
			if (seriesFilter != null)
				return seriesFilter.filter(obj, index);
			else
				return obj.toString();
		}
		return null;
	}

	public String getValuesName(int offset) {

		return valueNames[offset];
	}

	public boolean isDetail() {
		return detail;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public ChartDataFilter getHintPercentFilter() {
		return hintPercentFilter;
	}

	public void setHintPercentFilter(ChartDataFilter hintPercentFilter) {
		this.hintPercentFilter = hintPercentFilter;
	}

	/**
	 * "3;5;8" gives {3, 5, 8}; null keeps the previous array, and a part that is not an integer
	 * throws NumberFormatException.
	 */
	public void setBulletDataSize(String bulletDataSize) {
		if (bulletDataSize == null)
			return;
		String[] array = bulletDataSize.split(";");
		int len = array.length;
		bulletDataSizes = new int[len];
		for (int i = 0; i < len; i++) {
			bulletDataSizes[i] = Integer.parseInt(array[i]);
		}
	}

	public void setIndexValueTypes(int[] indexValueTypes) {
		this.indexValueTypes = indexValueTypes;
	}

	/**
	 * Every element has to be a String[] or the cast fails; the arrays are stored as they are, not
	 * copied.
	 */
	public void setAllShowValue(List allShowValue) {
		allShowValues = new String[allShowValue.size()][];
		for (int i = 0; i < allShowValue.size(); i++) {
			allShowValues[i] = (String[]) allShowValue.get(i);
		}
	}

}
