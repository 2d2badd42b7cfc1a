/*
 * Builds the legend's label children from the platform's data sets. createChildrenLabels clears
 * the legend and gathers one text per series across all data sets, passed through a filter. When
 * there is a single one-dimensional data set, it can also compute per-series sums and percentages.
 * Each label then gets a cloned icon with fill colour and line style, and the labels plus an
 * optional total label are added to the legend. setMaxNumsOfLabel must be called first because it
 * caps the label count; results are read through the getters afterwards.
 */
package chart;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartIcon;
import chart.graphics.ChartLineStyle;
import chart.properties.ChartLegendProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class provide a model for ChartLegend,It help create ChartLabel
 * in Chart.
 */
public class ChartLegendTableModel {

    /*
     * The legend to which the table model works
     */
    private ChartLegend legend;
    /**
     * Re-read from the legend on each createChildrenLabels call, so a new legend properties object
     * takes effect on the next build.
     */
    private ChartLegendProperties properties;

    private ChartDataSetModel dataSetModel;
    private ChartPlatform platform;
    
    /**
     * Every filtered series text, including those beyond the label limit.
     */
    private List seriesLabels;
    private ChartLabel[] labels;
    private ChartLabel totalValueLabel;
    /**
     * Stays 0 until set, which yields no labels.
     */
    private int maxNumsOfLabel;

    public ChartLegendTableModel(ChartLegend legend) {
        this.legend = legend;
        // Read at construction, so the legend must already hold its platform.
        platform = legend.getChartPlatform();
    }


    /**
     * create series labels for chart,and their icon
     */
    public void createChildrenLabels() {

        dataSetModel = legend.getChartPlatform().getDataSetModel();

		// Removing from the end keeps the remaining indices valid while children are deleted.
		for (int i = legend.getComponentCount()-1; i >=0; i--) {
		    legend.remove(i);
		}
        properties = legend.getProperties();
		//in this case the labels has not been created,so we must create them first and
		//then get them
		seriesLabels = new ArrayList();

        // These flags are set by any data set and never cleared within the loop, so once a surface
        // set is seen, later sets also take the surface label list.
        boolean isSurfaceChart = false;
        boolean isGanttChart = false;
        boolean isOLAPChart = false;
        List dataSets = dataSetModel.getChartDataSets();

        // Source 0 selects the global series filter; an OLAP or Gantt set switches to the legend's
        // own filter for that set and all later ones.
        boolean isGlobalLabel = properties.getLabelFilterSource() == 0;
        ChartDataFilter legendDataFilter = properties.getLegendFilter();
        ChartDataFilter valueDataFilter = properties.getValueFormat();
        ChartDataFilter percentDataFilter = properties.getPercentFormat();
        boolean isShowValue = properties.isShowValues();
        boolean isShowPercent = properties.isShowPercent();

        Vector displayLabelPositions = null;
        Number[][] origValues = null;
        float[] setValues = null;
        float[] percentValues = null;
        float totalValue = 0;

        // seriesOffset counts the series texts of previous data sets; labelOffset counts texts
        // plus display-label positions and shifts positions into the overall numbering.
        for(int seriesOffset = 0, labelOffset = 0, dSetIdx = 0, maxDSet = dataSets.size(); dSetIdx < maxDSet; dSetIdx++) {
            ChartDataSet dSet = (ChartDataSet) dataSets.get(dSetIdx);

            // check if chart is OLAP chart
            int primType = ChartTypeInfo.getPrimType(dSet.getChartDataSetInfo().getChartType());
            int subType = ChartTypeInfo.getSubType(dSet.getChartDataSetInfo().getChartType());
            if(primType == 6 && subType == 512) {
                isOLAPChart = true;
            } 
            if(primType == 4){
            	isGanttChart = true;
            }
            
            if(primType == 7) {
                isSurfaceChart = true;
            }
            List legendSeriesLabel = null;
            if(isSurfaceChart) {
                legendSeriesLabel = platform.getSurfaceLegendLabels();
            }else
            {
                    legendSeriesLabel = dSet.getLegendSeriesLabels();
            }
            // Values are only available for a chart made of exactly one one-dimensional data set.
            if(dataSets.size() == 1 && dSet instanceof Chart1DDataSet)
            	origValues = ((Chart1DDataSet)dSet).getOriginValues();

            if(isOLAPChart || isGanttChart) {
                isGlobalLabel = false;
            }

            ChartDataFilter filter = null;
            if(isGlobalLabel) {
                // Falls back to the category filter when no series filter exists.
                filter = dataSetModel.getSeriesFilter();
                if(filter == null) filter = dataSetModel.getCategoryFilter();
            }
            if(isGlobalLabel) {
                if(filter != null) {
                    for(int idx = 0; idx < legendSeriesLabel.size(); idx++) {
                        // With several data sets the filter receives the global series position,
                        // so sets with 3 and 2 series pass 0–2 and then 3–4; with one set it gets
                        // the local index.
                        if(maxDSet > 1) {
                            seriesLabels.add(filter.filter(legendSeriesLabel.get(idx), idx+seriesOffset));
                        }else {
                            seriesLabels.add(filter.filter(legendSeriesLabel.get(idx), idx));
                        }
                    }
                }else {
                    for(int idx = 0; idx < legendSeriesLabel.size(); idx++) {
                        seriesLabels.add(legendSeriesLabel.get(idx));
                    }
                }
            }else {
                if(legendDataFilter != null) {
                    for(int idx = 0; idx < legendSeriesLabel.size(); idx++) {
                        if(maxDSet > 1) {
                            seriesLabels.add(legendDataFilter.filter(legendSeriesLabel.get(idx), idx+seriesOffset));
                        }else {
                            seriesLabels.add(legendDataFilter.filter(legendSeriesLabel.get(idx), idx));
                        }
                    }
                }else {
                    for(int idx = 0; idx < legendSeriesLabel.size(); idx++) {
                        seriesLabels.add(legendSeriesLabel.get(idx));
                    }
                }
            }
            if(maxDSet > 1)
            	seriesOffset += legendSeriesLabel.size();
            
            int displayLabelSize = 0;
        	// Each display-label index of a one-dimensional set is recorded shifted by
        	// labelOffset.
        	if(dSet instanceof Chart1DDataSet) {
        		if(((Chart1DDataSet)dSet).getDispleyLabelIndex()!= null) {
        			if(displayLabelPositions == null)
        				displayLabelPositions = new Vector();
        			displayLabelSize = ((Chart1DDataSet)dSet).getDispleyLabelIndex().size();
        		}
	            for (int i = 0; i < displayLabelSize; i++) {
	            	if(((Chart1DDataSet)dSet).getDispleyLabelIndex()!= null) {
					    int linePos = ((Integer)((Chart1DDataSet)dSet).getDispleyLabelIndex().get(i)).intValue();
					    displayLabelPositions.add(new Integer(labelOffset + linePos));
	            	}
	            }
        	}
        	// The next set's offset includes all texts so far plus all recorded positions.
        	if(displayLabelPositions != null) {
        		labelOffset = seriesLabels.size()+displayLabelPositions.size();
        	}else {
        		labelOffset = seriesLabels.size();
        	}
        }

        // Label count is the smaller of the series texts and the limit; extra texts get no label.
        int labelCount = ((seriesLabels.size() > maxNumsOfLabel)?maxNumsOfLabel:seriesLabels.size());
        ChartIcon[] icons = new ChartIcon[labelCount];
        labels = new ChartLabel[labelCount];

        // Sums per label in one of three ways: when the row count matches the label count (and the
        // chart is not Gantt), row i is summed; else when the column count matches, column i is
        // summed; else the first cell of row i is taken. {{1,2},{3,4}} with 2 labels gives row
        // sums 3 and 7, total 10, percents 0.3 and 0.7.
        if((isShowValue || isShowPercent) && origValues != null) {
            setValues = new float[labelCount];
            percentValues = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
        		if(origValues.length == labelCount && !isGanttChart) {
        			for(int j = 0; j < origValues[0].length; j++) {
        				// A cell that throws, such as a null entry, is skipped and leaves the sum
        				// unchanged.
        				try
        				{
        					setValues[i] = setValues[i]+origValues[i][j].floatValue();
        				}catch(Exception e){
        					setValues[i] = setValues[i];
        				}
        			}
        			
        		}else {
        			if(origValues[0].length == labelCount) {
            			for(int j = 0; j < origValues.length; j++) {
            				try
            				{
            					setValues[i] = setValues[i]+origValues[j][i].floatValue();           			
            				}catch(Exception e){
            					setValues[i] = setValues[i];
            				}
            			}
        			}else {
        				setValues[i] = origValues[i][0].floatValue();
        			}
        		}
        		totalValue = totalValue+ setValues[i];
        	}
            // avoid dividing by zero, and keep the total that the total label shows
            float divisor = totalValue == 0 ? 1 : totalValue;
            for (int i = 0; i < labelCount; i++) {
            	percentValues[i] = setValues[i] / divisor;         	
            }
        }

        // Each entry is an int pair holding the start index and length of a line-chart series
        // range.
        Vector lineChartSizeInfo = platform.getChartCoordinatePaper().getLineChartSizeInfo();
        // Counts the line series labels so far, so each one takes the next line style.
        int iconStyleIndex = 0;

        for (int i = 0; i < labelCount; i++) {
            // Cloned so each label owns its icon and changes do not reach the shared label style.
            icons[i] = (ChartIcon)properties.getLabelStyle().getIcon().clone();

            // OLAP icons get no fill colour; surface charts use the surface pattern for the index,
            // and all others use the legend pattern.
            if(isOLAPChart) {
                icons[i].setColor(null);
            }else if(isSurfaceChart){
                icons[i].setColor(platform.getChartFillPatternForSurface(i));
            }else
           {
                icons[i].setColor(platform.getFillPatternForLegend(i));
            }
            String setVal = "";
            if(isShowValue && setValues != null && setValues.length > 0) {
                Float value = new Float(setValues[i]);
                if(valueDataFilter != null) {
                    setVal = ":  "+ valueDataFilter.filter(value);
                }else {
                    // Whole values print without decimals: 5.0 gives ":  5", while 2.5 gives ":
                    // 2.5".
                    if (value.floatValue() - value.intValue() == 0) {
                        setVal = ":  "+ value.intValue();
                    }else {
                        setVal = ":  "+ value.toString();
                    }
                }
            }
            String percentVal = "";
            if(isShowPercent && percentValues != null && percentValues.length > 0) {
            	Float value = new Float(percentValues[i]);
                if(percentDataFilter != null) {
                    // The separator shortens to two spaces after a value; unfiltered, a fraction
                    // of 0.25 prints as "25.0%".
                    percentVal = (isShowValue?"  ":":  ")+ percentDataFilter.filter(value);
                }else {
                	percentVal = (isShowValue?"  ":":  ")+ (percentValues[i]*100) + "%";
                }
            }

            if(!isShowPercent && ! isShowValue) {
                labels[i] = new ChartLabel(seriesLabels.get(i).toString());
            }else
            {
                // Value and percent pieces are joined with single spaces even when one is empty.
                labels[i] = new ChartLabel(seriesLabels.get(i).toString() + " " + setVal + " " + percentVal);
            }

            // Shifts the index once for each recorded display-label position at or below i+1:
            // positions {2} leave label 0 at 0 and move label 1 to 2. This index is what gets
            // matched against the line-chart ranges.
            int realIndex = i;
            if(displayLabelPositions != null) {
            	for(int item = 0; item < displayLabelPositions.size(); item++) {
            		if((i + 1) >= ((Integer)displayLabelPositions.get(item)).intValue()) {
            			realIndex = realIndex + 1;
            		}
            	}
            }
            // For line chart, set line style icon
            boolean isShowLineForLineChart = properties.isShowLineForLineChart();
            boolean isInheritShapeFromNode = properties.getInheritShapeFromNode();
            if(lineChartSizeInfo != null && (isShowLineForLineChart || isInheritShapeFromNode) ) {
            	ChartLineStyle[] lineStyles = legend.getChartPlatform().getChartCoordinatePaper().getProperties().getGraphProperties().getLineStyles();
            	Map bindedMap = legend.getChartPlatform().getProperties().getBindedLineStyles();
            	// Cleared first so only labels inside a line range become line icons.
            	icons[i].setIsLineIcon(false);
	    	    for(int part = 0; part < lineChartSizeInfo.size(); part++) {
	    	        int[] range = (int[])lineChartSizeInfo.get(part);	  
		    	    // For each range containing realIndex, the flags are set and a pen is chosen:
		    	    // a style bound to the label's full text wins, otherwise the next line style
		    	    // in order is used.
		    	    if(realIndex >= range[0] && realIndex < range[0] + range[1]) {
		    	    	if(isShowLineForLineChart) {
		    	    		icons[i].setIsLineIcon(true);
		    	    	} 
		    	    	if(isInheritShapeFromNode) {
		    	    		icons[i].setIsNodeMark(true);
		    	    	}
	                    if(bindedMap != null && bindedMap.get(labels[i].getText()) != null) {
	                    	icons[i].setLineStylePen(((ChartLineStyle)(bindedMap.get(labels[i].getText()))).getPenStyle());
	                    }else
	                    {
	                    	icons[i].setLineStylePen(lineStyles[iconStyleIndex].getPenStyle());
	                    }
	                    // Advances once per matched range, so line styles go to line labels in
	                    // sequence regardless of the non-line labels between them.
	                    iconStyleIndex++;
		            }
            	}
            }

            labels[i].setLegendIndex(i); // for tips
            labels[i].setIcon(icons[i]);
        }

        // Add label to chart
        for (int i = 0; i < labels.length; i++)
        {
        	// Labels are added in index order; the total label, if any, comes last.
        	legend.add(labels[i]);            
        }
        
        //add total label
        String totalValueStr = "";
        // Same condition as the per-label sums, so a total label exists only when sums were
        // computed.
        if((isShowValue || isShowPercent) && origValues != null) {
        	Float pTotal = new Float(totalValue);
        	// The percent total is fixed at 1; unfiltered, it prints as "100%".
        	Float pPercentTotal = new Float(1);
        	if(valueDataFilter != null) {
        		totalValueStr = valueDataFilter.filter(pTotal);
            }else {
                if (pTotal.floatValue() - pTotal.intValue() == 0) {
                    totalValueStr = "" + pTotal.intValue();
                }else {
                	totalValueStr = pTotal.toString();
                }
            }
        	
        	if(isShowPercent) {
                if(percentDataFilter != null) {
                	totalValueStr = totalValueStr +"   "+ percentDataFilter.filter(pPercentTotal);
                }else {
                	totalValueStr = totalValueStr + "   "+ (1*100) + "%";
                }
        	}
        	
        	totalValueLabel = new ChartLabel("TotalValue:  "+totalValueStr);
        	// Takes the index after the last series label.
        	totalValueLabel.setLegendIndex(labels.length);
        	legend.add(totalValueLabel);        	
        }
   
    }

    /**
	 * @return return the origial texts for legend labels
	 */
	public List getSeriesLabels() {
		return seriesLabels;
	}

    /**
     * @return all of the labels contained in the chart
     */
    public ChartLabel[] getLabels() {
        return labels;
    }
    public ChartLabel getTotalValueLabel() {
    	return totalValueLabel;
    }
	/**
	 * @param maxNumsOfLabel specifies the most nums of Label can be contained
	 */
	public void setMaxNumsOfLabel(int maxNumsOfLabel) {
		// Only takes effect on the next createChildrenLabels call.
		this.maxNumsOfLabel = maxNumsOfLabel;
	}
}
