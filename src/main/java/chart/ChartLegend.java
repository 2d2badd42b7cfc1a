/*
 * Holds a chart's legend: init asks the layout manager for the label limit, has the table model
 * build the labels, snapshots their texts, then applies label and icon styles. locate repeats the
 * styling and then runs the layout manager. Styling reads line-node settings from the platform's
 * coordinate paper and publishes per-data-set icon styles to the render info. Painting, hit
 * testing, tooltips and label outline shapes all read the same labels array, so init must run
 * before any of them.
 */
package chart;

import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartIcon;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartComponentProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartNodeProperties;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class ChartLegend extends ChartComponent {
	/**
	 * Placement codes stored in the legend properties; init compares the stored placement against
	 * NONE and EAST.
	 */
	public static final int NONE  = 0;
    public static final int NORTH = 1;
    public static final int EAST  = 2;
    public static final int SOUTH = 3;
    public static final int WEST  = 4;
    
    //label text alignment
    public static final int L_T      = 0;
    /**
     * CENTER is the text alignment every series label receives in setLabelStyle.
     */
    public static final int CENTER   = 1;
    public static final int R_B      = 2;
    
	private ChartPlatform platform;
	private ChartLegendProperties properties;
	private ChartLegendLM layoutManager;
	private ChartLegendTableModel tableModel;

    /**
     * Filtered series texts from the table model; unlike labels, this list is not cut to the
     * maximum label count.
     */
    private List legendSeriesLabels;
    private ChartLabel[] labels;
    /**
     * Copies of each label's text taken in init; getHintValue reads tooltip text from these.
     */
    private ChartLabel[] originalLabels;
    /**
     * Either the properties' icon style list as read in setIconStyle, or a list rebuilt from the
     * label icons by getIconStyleList.
     */
    private int[] iconStyleList;
    /**
     * Result of the latest getHintValue call, replaced on every call.
     */
    public String[] hintText;
    /**
     * Extra total-value label; null unless the table model created one.
     */
    private ChartLabel totalValueLabel;
    
	public ChartLegend(ChartPlatform platform) {
		this.platform = platform;
		properties = new ChartLegendProperties();
		// The platform is assigned before the table model is built because the model's constructor
		// reads it back through getChartPlatform.
		tableModel = new ChartLegendTableModel(this);
		layoutManager = new ChartLegendLM(this);
	}
	
	public ChartLegend(ChartPlatform platform , ChartLegendProperties properties) {
		this.platform = platform;
		// Uses the given properties object as is rather than a fresh default one.
		this.properties = properties;
		tableModel = new ChartLegendTableModel(this);
		layoutManager = new ChartLegendLM(this);
	}
	
	/**
	 * create legend for auto-layout
	 */
	public void init() {
		setBackground(properties.getBackground());
        //add label to legend
        int maxNumsOfLabels = layoutManager.getMaxNumsOfLabels();
        // The limit must reach the table model before createChildrenLabels, which caps the label
        // count at it; a limit never set stays 0 and yields no labels.
        tableModel.setMaxNumsOfLabel(maxNumsOfLabels);

        tableModel.createChildrenLabels();
        legendSeriesLabels = tableModel.getSeriesLabels();
        labels = tableModel.getLabels();
        totalValueLabel= tableModel.getTotalValueLabel();
        
        // set original label for legend
        originalLabels = new ChartLabel[labels.length];
        for (int i = 0; i < labels.length; i++) {
			// Plain labels carrying only the text, so tooltips keep the text as it was when the
			// labels were created.
			originalLabels[i] = new ChartLabel(labels[i].getText());
		}

        //auto size without placement puts the legend at east
        if(properties.isAutoSize() && properties.getPlacement() == NONE) {
            properties.setPlacement(EAST);
        }
        // Label styling runs before icon styling; both walk the labels and step through the
        // line-node list with their own counters, so they pick the same node for the same label.
        setLabelStyle();
        setIconStyle();
    }

    public void createChildren(ChartComponentProperties properties) {
    }

    /**
     * Set icon style of each label
     */
    public void setIconStyle() {
        // Line or node icons draw shapes from the line-node list when the legend inherits node
        // shapes or shows lines for line charts.
        boolean useLineNodeStyle = properties.getInheritShapeFromNode() || properties.isShowLineForLineChart();
    	List lineNodeList = platform.getChartCoordinatePaper().getProperties().getGraphProperties().getLineNodeList();
    	// Counts only line or node icons, so nodes are handed out in their own sequence: for
    	// labels bar, line, line and two nodes, labels 1 and 2 get nodes 0 and 1, and the list
    	// wraps when exhausted.
    	int nodeInd = 0;
        iconStyleList = properties.getIconStyleList();
        for (int i = 0; i < labels.length; i++) {
            if (useLineNodeStyle && (labels[i].getIcon().getIsLineIcon() || labels[i].getIcon().getIsNodeMark())) {
            	// Line or node icons take the shape of the matching line node
            	ChartNodeProperties nProp = (ChartNodeProperties)lineNodeList.get(nodeInd%lineNodeList.size());
            	labels[i].setIconStyle(nProp.getShapeStyle());
            	nodeInd++;
            }else  if(iconStyleList != null && iconStyleList.length != 0){
                // Other labels cycle through the configured style list by label index, so three
                // styles give label 4 style 1; with no list they get style 0.
                labels[i].setIconStyle(iconStyleList[i%iconStyleList.length]);
            }else {
                labels[i].setIconStyle(0);
            }
        }

        // Must follow the loop, since it reads back the styles just set.
        buildLegendIconStyleList();
    }

    /**
     * Store the icon styles of the labels per data set in the render info
     */
    private void buildLegendIconStyleList() {
    	List datasets = platform.getDataSetModel().getChartDataSets();
    	List iconStylesPerDataSet = new ArrayList();
    	
        // Splits labels into consecutive runs, one per data set, each as long as that set's series
        // labels but no longer than labels. Five labels and two sets of 3 series give runs 0–2 and
        // 3–4; the second array has 3 slots and its last stays 0 because the inner loop stops at
        // the end of labels.
        for (int i = 0, beginPos = 0, endPos = 0, size = datasets.size(); i < size; i++) {
            ChartDataSet cds = (ChartDataSet) datasets.get(i);
            int[] iconStyles = new int[cds.getLegendSeriesLabels().size() > labels.length?labels.length:cds.getLegendSeriesLabels().size()];
            beginPos = endPos;
            for (int j = 0; j < iconStyles.length && j+beginPos < labels.length; j++) {
                iconStyles[j] = labels[j + beginPos].getIconStyle();
            }
            endPos += iconStyles.length;
            iconStylesPerDataSet.add(iconStyles);
        }
        platform.getChartRenderInfo().setLegendIconStyleList(iconStylesPerDataSet);
    }

    public int[] getIconStyleList() {
        // Rebuilt from the label icons when no list is stored or the stored one is shorter than
        // labels; a longer stored list is returned unchanged.
        if(iconStyleList == null || iconStyleList.length < labels.length) {
            iconStyleList = new int[labels.length];
            for (int i = 0; i < labels.length; i++) {
                iconStyleList[i] = labels[i].getIcon().getIconStyle();
            }
        }
        return iconStyleList;
    }

    /**
     * Set label style by properties
     */
    public void setLabelStyle() {
        boolean useLineNodeStyle = properties.getInheritShapeFromNode() || properties.isShowLineForLineChart();
    	List lineNodeList = platform.getChartCoordinatePaper().getProperties().getGraphProperties().getLineNodeList();
    	int nodeInd = 0;
    	for (int i = 0; i < labels.length; i++) {
            // Each label gets its own clone of the legend's label style, so the per-label changes
            // below do not reach the shared properties or the other labels.
            ChartLabelProperties labelProperties = (ChartLabelProperties) properties.getLabelStyle().clone();
            if (useLineNodeStyle && (labels[i].getIcon().getIsLineIcon() || labels[i].getIcon().getIsNodeMark())) {
            	// Line or node icons take fill and border of the matching line node
            	ChartNodeProperties nProp = (ChartNodeProperties)lineNodeList.get(nodeInd%lineNodeList.size());

            	// Fill takes the node's fill colour with its transparency; the border pen is
            	// assembled from the node's border style, thickness, colour and transparency.
            	ChartColorPattern fillColor = new ChartColorPattern(nProp.getNFillClr());
            	fillColor.setAlpha(nProp.getNFillClrTrans());
            	labelProperties.getIcon().setColor(fillColor);
            	
            	ChartPenStyle borderPen = new ChartPenStyle();
            	borderPen.setDashPattern(nProp.getBorderStyle());
            	borderPen.setPenWidth(nProp.getBorderThickness());
            	borderPen.setPenColor(new ChartColorPattern(nProp.getBorderClr()));
            	borderPen.setTransparency(nProp.getBorderClrTrans());
            	
            	labelProperties.getIcon().setPen(borderPen);
            	nodeInd++;
            }else {
            	// Other labels keep the colour and pen already on their icon, which the cloned
            	// style would otherwise replace.
            	labelProperties.getIcon().setColor(labels[i].getIcon().getColor());
            	labelProperties.getIcon().setPen(labels[i].getIcon().getPen());

            }
            // Line and node flags and the line pen are carried into the new style for every label,
            // whichever branch ran.
            labelProperties.getIcon().setIsLineIcon(labels[i].getIcon().getIsLineIcon());
            labelProperties.getIcon().setIsNodeMark(labels[i].getIcon().getIsNodeMark());
            labelProperties.getIcon().setLineStylePen(labels[i].getIcon().getLineStylePen());
            labelProperties.setText(labels[i].getText());
            labelProperties.setBackground(null);
            labelProperties.setTextAlignment(CENTER);
            labels[i].setProperties(labelProperties);

            // Line colour comes from the legend fill patterns, cycled by label index, and is set
            // on the icon the label holds after setProperties.
            labels[i].getIcon().setLineColor(platform.getFillPatternsForLegend()[i%platform.getFillPatternsForLegend().length]);
            labels[i].background = null;
        }
        if(totalValueLabel != null) {
	        // The total label gets the same cloned style with no background, but alignment 4
	        // instead of CENTER.
	        ChartLabelProperties clp = (ChartLabelProperties) properties.getLabelStyle().clone();
	        clp.setText(totalValueLabel.getText());
	        clp.setBackground(null);
	        clp.setTextAlignment(4);
	        totalValueLabel.setProperties(clp);
	        totalValueLabel.background = null;
        }
    }

    /**
     * Applies one icon, font, alignment and gap to every label; each label receives the pen of a
     * fresh clone of labelIcon, and the line pen only when labelIcon is a line icon.
     */
    public void setLabelStyle(ChartIcon labelIcon, ChartTextStyle labelFont, int iconAlignment, int textAlignment, int iconTextGap) {
        for (int i = 0; i < labels.length; i++) {
            labels[i].setIconAlignment(iconAlignment);
            labels[i].setTextAlignment(textAlignment);
            labels[i].setIconTextGap(iconTextGap);
            ChartIcon icon = (ChartIcon)labelIcon.clone();
            labels[i].getIcon().setPen(icon.getPen());
            labels[i].getIcon().setIconWidth(labelIcon.getIconWidth());
            labels[i].getIcon().setIconHeight(labelIcon.getIconHeight());
            labels[i].setChartTextStyle(labelFont);
            labels[i].getIcon().setColor(labelIcon.getColor());
            labels[i].getIcon().setIsLineIcon(labelIcon.getIsLineIcon());
            if(labelIcon.getIsLineIcon()) {
            	labels[i].getIcon().setLineStylePen(labelIcon.getLineStylePen());
            }
        }
    }

    
    /**
     * Refresh label and icon styles, then lay out the legend
     */
    public void locate() {
    	// Restyling first means the layout measures labels with their current styles.
    	setLabelStyle();
    	setIconStyle();
        layoutManager.doLayout();
    }

    public void doLayout() {}



    public void paint(Graphics2D g) {
    	// Nothing is drawn when the platform hides the legend; the background is re-read from
    	// properties on each paint so property changes show.
    	if(platform.getProperties().isShowLegend()) {
	    	background = properties.getBackground();
	        super.paint(g);
	        super.paintBorder(g);
    	}
    }



    /**
     * Rounds to nearest unless that equals the truncated value, in which case it adds one: 2.6
     * gives 3, 2.3 gives 3, and 2.0 gives 3 as well.
     */
    public static int ceil(double dbD) {
        if ( Math.round(dbD) != (int)dbD )
            return (int)Math.round(dbD);
        else
            return (int)dbD + 1;
    }

	public List getLegendSeriesLabels() {
		return legendSeriesLabels;
	}

    public ChartLabel[] getLabels() {
        return labels;
    }

    /**
     * Both placement getters return the same stored property.
     */
    public int getPrePlacement() {
		return properties.getPlacement();
	}

	public int getPreferredPlacement() {
		return properties.getPlacement();
	}
	
	public ChartPlatform getChartPlatform() {
		return platform;
	}
	
	public ChartLegendProperties getProperties() {
		return this.properties;
	}
	
	public void setProperties(ChartLegendProperties properties) {
		this.properties = properties;
	}
	
	
    
    public ChartObject getChartObject(int xPos, int yPos) {
        // Hit test over the legend's whole bounds, returning the legend itself rather than an
        // individual label.
        if (this.getBounds().contains(xPos, yPos)) {
            return this;
        } else
            return null;
    }
    
    public boolean contains(int x, int y) {
        // Reports no point as contained; hit testing goes through getChartObject.
        return false;
    }

    public String[] getHintValue(int xPos, int yPos){
    	if(!properties.isShowTips()) {
    		return null;
    	}
        // The first label containing the point supplies its text from the init snapshot; the loop
        // runs over the snapshot's length, so labels and originalLabels must match in size.
        hintText = new String[1];
        ChartLabel[] label = getLabels();
        ChartLabel[] originalLabels = getOriLabels();
        int labelNum = originalLabels.length;
        for (int i = 0; i < labelNum; i++) {
            if (label[i].contains(xPos, yPos)){
            	hintText[0] = originalLabels[i].getText();
            	break;
            }
        }
        // Checked after the series labels, so a hit on the total label overrides any series text.
        if(totalValueLabel != null && totalValueLabel.contains(xPos, yPos)) {
        	hintText[0] = totalValueLabel.getText();
        }
    	// No hit leaves the slot null, and the method then returns null instead of an empty array.
    	if(hintText[0]==null){
    		hintText=null;
    	}
    	return hintText;
    }
    public ChartLabel[] getOriLabels() {
        return originalLabels;
    }
    public ChartLabel getTotalValueLabel() {
    	return totalValueLabel;
    }

    /**
     * Get legend shape array
     */
    public Shape[] getLabelsShapes() {

        // One closed rectangle per label, built from its position and size, in label order.
        GeneralPath[] shapes = new GeneralPath[labels.length];
        for(int i = 0; i < shapes.length; i++) {
            shapes[i] = new GeneralPath();
            shapes[i].reset();

            float x1 = labels[i].x;
            float y1 = labels[i].y;

            float w = labels[i].getWidth();
            float h = labels[i].getHeight();
            shapes[i].moveTo(x1, y1);
            shapes[i].lineTo(x1+w, y1);
            shapes[i].lineTo(x1+w, y1+h);
            shapes[i].lineTo(x1, y1+h);
            shapes[i].lineTo(x1, y1);
            shapes[i].closePath();
        }

        return shapes;
    }

}
