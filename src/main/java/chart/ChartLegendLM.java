/*
 * Lays out a chart legend: it picks one common cell size for every label, sets the legend's bounds
 * along a side of the graph rectangle, then sizes the legend and places each label in a row-major
 * grid inside it. doLayout runs measureLabels, placeLegend and arrangeLabels in that order because
 * they share state through fields. labels, labelWidth, labelHeight, wordWrap and totalValueLabel
 * are filled by measureLabels, and legendX, legendY, legendWidth and legendHeight are set by
 * placeLegend and then adjusted by arrangeLabels. Labels that do not fit get truncated text or are
 * moved below the legend.
 */
package chart;

import chart.graphics.ChartBackground;
import chart.properties.ChartLegendProperties;
import chart.util.ChartRenderTools;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class ChartLegendLM {

	private ChartLegend legend;

	private ChartLegendProperties properties;

	private ChartPlatform platform;

	/**
	 * Filled from the legend by measureLabels; arrangeLabels later rewrites each label's text,
	 * icon width, font, location and size.
	 */
	private ChartLabel[] labels;

	/**
	 * Common cell height after measureLabels, including the spaceHeight padding; arrangeLabels
	 * uses it as the vertical grid step, less spacing.
	 */
	private int labelHeight;

	private int labelWidth;

	private int labelX;

	private int labelY;

	/**
	 * Legend position relative to the origin of the graph rectangle; the graph rectangle's x and y
	 * are added only when bounds are set.
	 */
	private int legendX;

	private int legendY;

	private int legendWidth;

	private int legendHeight;

	private List seriesLabels;

	private boolean wordWrap;

	/**
	 * Optional extra label drawn below the grid; when present it takes one more row in every
	 * height calculation.
	 */
	private ChartLabel totalValueLabel;

	public ChartLegendLM(ChartLegend legend) {
		// Properties and platform are read once here; measureLabels and arrangeLabels read the
		// properties from the legend again before using them.
		this.legend = legend;
		this.properties = legend.getProperties();
		this.platform = legend.getChartPlatform();
	}

	// Measures every label and gives all of them the size of the largest one
	private void measureLabels() {
		labelWidth = 0;
		labelHeight = 0;
		labels = legend.getLabels();
		seriesLabels = legend.getLegendSeriesLabels();
		properties = legend.getProperties();
		wordWrap = properties.getLabelStyle().getTextStyle().getWordWrapper();
		totalValueLabel = legend.getTotalValueLabel();
		float minIconHeight;
		float wordLength = 0;
		Rectangle2D.Float dimenson;
		int height = 0;
		int width = 0;
		int columnCount = 1;
		int rowCount = 1;
		int[] availableSize = availableSize();
		int labelHSpace = 0;
		int labelVSpace = 0;
        
		// With word wrap, the wrap width is a quarter of the platform width less the background
		// pen on both sides and 6, e.g. (800 - 2*1) * 4/16 - 6 = 193.5. Then label spacing, legend
		// pen, icon width and gap come off both sides: with spacing 4, pen 1, icon 10, gap 3 that
		// is 193.5 - 8 - 2 - 10 - 3 = 170.5, and ceil gives 171.
		if (this.wordWrap) {
            int borderStyle = 0;
            float bgPenWidth = 0;
			
            float lpWidth = legend.getProperties().getBackground().getPen().getPenWidth() ;
            
			if (platform.getProperties().getBackground() != null) {
				borderStyle = platform.getProperties().getBackground().getBorderStyle();
				bgPenWidth = platform.getProperties().getBackground().getPen().getPenWidth();
			}
			// With no border drawn, no room is kept for the border pen.
			if (borderStyle == ChartBackground.NO_BORDER) {
				bgPenWidth = 0.0F;
			}
			float segWidth = (float) ((platform.getBounds().getWidth() - 2 * bgPenWidth) * 4.0 / 16.0 - 2 * 3);
                
             // Placement NONE wraps to the legend's own width instead of the quarter-platform
             // segment.
             if(legend.getProperties().getPlacement() == ChartLegend.NONE) {
                 segWidth = (float)legend.getBounds().getWidth();
             }
						wordLength =
				ceil(segWidth - 2 * legend.getProperties().getLabelHSpacing() - 2 * lpWidth - legend.getProperties().getLabelStyle().getIcon().getIconWidth() - legend.getProperties().getLabelStyle().getIconTextGap());
		}
        

		// -1 means no label has been measured; the padding comes from the first label only, e.g.
		// font size 12 gives 12/4 + 2 = 5, and it stays -1 only for an empty label array.
		int spaceHeight = -1;
		for (int i = 0; i < labels.length; i++) {
			// The wrapped width is rounded once after adding the icon, while the unwrapped width
			// rounds text and icon separately, so the two branches can differ by one or two
			// pixels.
			if (wordWrap) {
				labels[i].getChartTextStyle().setWordWrap(wordLength);
				dimenson = (Rectangle2D.Float) labels[i].getChartTextStyle().getDimension(labels[i].getText());
				height = ceil(dimenson.getHeight());
				width = ceil(dimenson.getWidth() + ceil(labels[i].getIconWidth()) + labels[i].getIconTextGap());
			} else {
				dimenson = (Rectangle2D.Float) labels[i].getChartTextStyle().getDimension(labels[i].getText());
				height = ceil(dimenson.getHeight());
				width = ceil(dimenson.getWidth()) + ceil(labels[i].getIconWidth()) + labels[i].getIconTextGap();
			}
			if (spaceHeight == -1) {
				spaceHeight =
						labels[i].getChartTextStyle().getFontSize() / 4 + 2;
			}
			// Underlined text gets 1.8 times the height, e.g. 14 becomes 25.
			if (labels[i].getChartTextStyle().getUnderline() != 0) {
				height = (int) (1.8f * height);
			}
			// When the icon sits above or below the text, its height and the gap are stacked onto
			// the text height.
			if (labels[i].getIconAlignment() != ChartLabel.ICON_LEFT &&
			labels[i].getIconAlignment() != ChartLabel.ICON_RIGHT) {
				height = (int)(height+labels[i].getIconHeight()+labels[i].getIconTextGap());
			}
			// The cell is first raised to at least the icon height plus its pen, so labelHeight is
			// never smaller than the tallest icon.
			minIconHeight = labels[i].getIconHeight()+((labels[i].getIcon().getPen()!=null)?labels[i].getIcon().getPen().getPenWidth():0);
			if (labelHeight < minIconHeight ) {
				labelHeight = ceil(minIconHeight);
			}

			labelHSpace = width + ceil(properties.getLabelHSpacing());
			labelVSpace =
					height + ceil(properties.getLabelVSpacing());
			// Grid capacity is recomputed only when the cell grows, by integer division with a
			// minimum of 1. For example, an area of 400 by 100 with cells of 90 by 20 gives 4
			// columns and 5 rows, so room for 20 labels.
			if (labelHSpace > labelWidth || labelVSpace > labelHeight) {
				if (labelHSpace > labelWidth) {
					labelWidth = labelHSpace;
				}
				if (labelVSpace > labelHeight) {
					labelHeight = labelVSpace;
				}
				columnCount = availableSize[0] / (labelWidth);
				rowCount = availableSize[1] / (labelHeight);
				columnCount =
				columnCount > 0 ? columnCount : 1;
				rowCount = rowCount > 0 ? rowCount : 1;
                
                
			}
			// stop measuring once no more labels fit into the available area
			if (columnCount * rowCount <= i ) {
				columnCount = i;
				// Labels after this index are not measured, but the loop below still gives them
				// the common size.
				break;
			}
		}

		// One spacing is taken back off, but ceil rounds an exact spacing up, e.g. a spacing of
		// 4.0 removes 5.
		if (labelWidth > ceil(1 * properties.getLabelHSpacing())) {
			labelWidth =
					labelWidth -
					ceil(1 * properties.getLabelHSpacing());
		}
		if (labelHeight > ceil(1 * properties.getLabelVSpacing())) {
			labelHeight =
					labelHeight -
					ceil((1) * properties.getLabelVSpacing());
		}
		// The padding from the first label's font is added to both dimensions of the cell.
		labelWidth = labelWidth + ((spaceHeight == -1) ? 0 : spaceHeight);
		labelHeight = labelHeight + ((spaceHeight == -1) ? 0 : spaceHeight);
		for (int i = 0; i < labels.length; i++) {
			labels[i].setSize(labelWidth, labelHeight);
		}
		// The total label spans the legend's current width; its height is text height plus 4
		// (times 1.8 when underlined), but never less than the label cell.
		if (totalValueLabel != null) {
			float totalWidth = (float) legend.getBounds().getWidth();
			float totalHeight = ceil(totalValueLabel.getChartTextStyle().getDimension( totalValueLabel.getText()).getHeight())+4;
			if(totalValueLabel.getChartTextStyle().getUnderline() != 0){
				totalHeight = totalHeight * 1.8f;
			}
			if(labelHeight > totalHeight){
				totalHeight = labelHeight;
			}
			totalValueLabel.setSize((int)totalWidth, (int)totalHeight);
		}
        
	}

	// Width and height available for the labels, depending on the legend placement
	private int[] availableSize() {
		// The result holds {width, height}, both clamped at zero. Pen width is subtracted twice,
		// once for each border, and the component gap is subtracted twice on the side placements.
		int[] availableSize = new int[2];
		int graphWidth = 0;
		int graphHeight = 0;
		// This uses the legend's own background pen, while the wrap width in measureLabels uses
		// the platform background.
		float bgPenWidth = properties.getBackground().getPen().getPenWidth();
		Rectangle graphisRect = legend.getChartPlatform().getGraphisRect();
        
		// Placement NONE uses the legend's own bounds. Placements NORTH and SOUTH get the full graph width
		// and a quarter of its height. Placements EAST and WEST get a quarter of the width and the full
		// height. Any other value gives 0 by 0.
		switch (properties.getPlacement()) {
			case ChartLegend.NONE:
				graphWidth = (int) (legend.getBounds().getWidth() - 2 * bgPenWidth );
				graphWidth = graphWidth > 0 ? graphWidth : 0;
				graphHeight = (int) (legend.getBounds().getHeight() - 2 * bgPenWidth);
				graphHeight = graphHeight > 0 ? graphHeight : 0;
				break;
			case ChartLegend.NORTH:
                
			case ChartLegend.SOUTH:
				graphWidth = (int) (graphisRect.getWidth() - 2 * ChartEnv.GAP_BETWEEN_COMPNENT - 2 * bgPenWidth);
				graphWidth = graphWidth > 0 ? graphWidth : 0;
				graphHeight = (int) (graphisRect.getHeight() * 4.0 / 16 - 2 * ChartEnv.GAP_BETWEEN_COMPNENT - 2 * bgPenWidth);
				graphHeight = graphHeight > 0 ? graphHeight : 0;
                
				break;
			case ChartLegend.EAST:
                
			case ChartLegend.WEST:
				graphWidth = (int) (graphisRect.getWidth() * 4.0 / 16 - 2 * ChartEnv.GAP_BETWEEN_COMPNENT - 2 * bgPenWidth);
				graphWidth = graphWidth > 0 ? graphWidth : 0;
				graphHeight = (int) (graphisRect.getHeight() - 2 * ChartEnv.GAP_BETWEEN_COMPNENT - 2 * bgPenWidth);
				graphHeight = graphHeight > 0 ? graphHeight : 0;
				break;
		}
		availableSize[0] = graphWidth;
		availableSize[1] = graphHeight;
		return availableSize;
	}
    
	private void applyDisplayAreaPercent(Rectangle graphRect){
		// graphRect is changed in place. On a bench chart, the left edge moves right by the
		// percentage of the width: 25 percent of 800 gives x + 200 and width 600. Otherwise that
		// share of the height is cut from the bottom, so 600 becomes 450. Both results are clamped
		// at zero.
		boolean isBench = platform.getSimplePaper().isBench();
		float displayAreaPercent = platform.getChartCoordinatePaper().getProperties().getAxisXProperties().getDisplayAreaPercent()/100f;
		if(isBench){
			int offset = (int)(graphRect.width * displayAreaPercent); 
			graphRect.x += offset;
			graphRect.width -= offset;
			graphRect.width = (graphRect.width<0)?0:graphRect.width;
		}else{
			graphRect.height -= (int)(graphRect.height * displayAreaPercent);
			graphRect.height = (graphRect.height<0)?0:graphRect.height;
		}
	}

	// Places the legend along one side of the graph area; placement NONE keeps the legend's own bounds
	private void placeLegend() {
		Rectangle graphisRect = legend.getChartPlatform().getGraphisRect();
		Rectangle newGraphRect = null;
        
		// The graph rectangle is cloned on both paths, so the display-area trim never changes the
		// platform's own rectangle.
		if(legend.getChartPlatform().getSimplePaper() != null){
			newGraphRect = (Rectangle)graphisRect.clone();
			applyDisplayAreaPercent(newGraphRect);
		}else{
			newGraphRect = (Rectangle)graphisRect.clone();
		}
		
		float bgPenWidth =
				properties.getBackground().getPen().getPenWidth();
		// The outer gaps add the border pen to the label spacing.
		float hSegGap = properties.getLabelHSpacing() + bgPenWidth;
		float vSegGap = properties.getLabelVSpacing() + bgPenWidth;
		float graphWidth, graphHeight;
		graphWidth = newGraphRect.width;
        
		graphHeight = newGraphRect.height;
		int subPlacement = properties.getSubPlacement();
		// labelNums counts the total label as one more entry; only the vertical branch uses it,
		// while the horizontal branch adds a row for the total label separately.
		int labelNums = labels.length;
		if (totalValueLabel != null) {
			labelNums += 1;
		}
		switch (properties.getPlacement()) {
			case ChartLegend.NONE:
				return;
			case ChartLegend.NORTH:
                
			case ChartLegend.SOUTH:
                
                
				// One-row width is cells plus outer gaps plus spacing between cells: 5 labels of
				// 60 with spacing 4 and pen 1 give 300 + 10 + 16 = 326.
				int totalLayWidth =
						(int) (labels.length * labelWidth + 2 * hSegGap + (labels.length - 1) * properties.getLabelHSpacing());
				int maxTotalLayWidth =
						(int) (graphWidth - 2 * ChartEnv.GAP_BETWEEN_COMPNENT);
				int maxTotalLayHeight =
						(int) (graphHeight * 4.0F / 16.0F - 2 * ChartEnv.GAP_BETWEEN_COMPNENT);
				legendWidth =
						(totalLayWidth >= maxTotalLayWidth) ? maxTotalLayWidth : totalLayWidth;
				// If one row fits, the height is one row, or two rows with the total label, capped
				// at the quarter-height limit.
				if (totalLayWidth <= maxTotalLayWidth) {
					if (totalValueLabel != null) {
						legendHeight = (int) Math.min(labelHeight * 2 + 2 * vSegGap, maxTotalLayHeight);
					} else {
						legendHeight = (int) Math.min(labelHeight + 2 * vSegGap, maxTotalLayHeight);
					}

				} else {
					// Otherwise the labels wrap. Cells per row are counted against the full graph
					// width, e.g. (300 - 10 + 4) / 64 = 4, so 5 labels need 2 rows.
					int numsPerRow =
							(int) ((graphWidth - 2 * hSegGap + properties.getLabelHSpacing()) / (labelWidth + properties.getLabelHSpacing()));
					numsPerRow = numsPerRow == 0 ? 1 : numsPerRow;
					int totalRow =
							(labels.length % numsPerRow == 0) ? labels.length / numsPerRow : labels.length / numsPerRow + 1;
					if (totalValueLabel != null) {
						totalRow += 1;
					}
					legendHeight = (int) Math.min(totalRow * labelHeight + (totalRow - 1) * properties.getLabelVSpacing() + 2 * vSegGap, maxTotalLayHeight);
				}

				// The leftover space is what subPlacement and the vertical centring below divide
				// up.
				int legendOffsetWidth =
						Math.max(maxTotalLayWidth - legendWidth, 0);
				int legendOffsetHeight =
						Math.max(maxTotalLayHeight - legendHeight, 0);

				// Sub-placement 0 puts the legend at the left, 1 centres it and 2 puts it at the
				// right; any other value keeps the previous legendX.
				switch (subPlacement) {
					case 0:
						legendX = ChartEnv.GAP_BETWEEN_COMPNENT;
						break;
					case 1:
						legendX =
								legendOffsetWidth / 2 +
								ChartEnv.GAP_BETWEEN_COMPNENT;
						break;
					case 2:
						legendX = legendOffsetWidth + ChartEnv.GAP_BETWEEN_COMPNENT;
						break;
				}
				// Placement NORTH uses the top quarter of the graph and placement SOUTH the bottom
				// quarter, starting at 12/16 of the height.
				if (properties.getPlacement() == ChartLegend.NORTH) {
					legendY = legendOffsetHeight / 2 + ChartEnv.GAP_BETWEEN_COMPNENT;
				} else {
					legendY =
							(int) (graphHeight * 12.0F / 16.0F + legendOffsetHeight / 2 + ChartEnv.GAP_BETWEEN_COMPNENT);
				}
				// Horizontal placements leave the switch here and get their bounds from the
				// setBounds call after it.
				break;
			case ChartLegend.EAST:
                
			case ChartLegend.WEST:

				// The vertical stack height includes the total label: 5 entries of 20 with spacing
				// 4 and pen 1 give 100 + 10 + 16 = 126.
				float totalLayHeight = labelHeight * labelNums + 2 * vSegGap + properties.getLabelVSpacing() * (labelNums - 1);
				maxTotalLayHeight = (int) (graphHeight - 2 * ChartEnv.GAP_BETWEEN_COMPNENT);
				totalLayWidth = (int) (labelWidth + 2 * hSegGap);
				maxTotalLayWidth = (int) (graphWidth * 4.0F / 16.0F - 2 * ChartEnv.GAP_BETWEEN_COMPNENT);
                
                
				// A stack that fits keeps one column, at most a quarter of the width wide;
				// otherwise the legend takes the full quarter width and wraps the entries into
				// rows.
				if (totalLayHeight <= maxTotalLayHeight) {
					legendHeight = (int) totalLayHeight;
					legendWidth = Math.min(maxTotalLayWidth, totalLayWidth);
				} else {
					legendWidth = maxTotalLayWidth;
					int numsPerRow =
							(int) ((maxTotalLayWidth - 2 * hSegGap + properties.getLabelHSpacing()) / (labelWidth + properties.getLabelHSpacing()));
					numsPerRow = numsPerRow == 0 ? 1 : numsPerRow;
					int totalRow =
							(labelNums % numsPerRow == 0) ? labelNums / numsPerRow : labelNums / numsPerRow + 1;
					legendHeight = (int) Math.min(totalRow * labelHeight + (totalRow - 1) * properties.getLabelVSpacing() + 2 * vSegGap, maxTotalLayHeight);
				}
				legendOffsetWidth =
						Math.max(maxTotalLayWidth - legendWidth, 0);
				legendOffsetHeight =
						Math.max(maxTotalLayHeight - legendHeight, 0);
                
				// Placement EAST sits in the right quarter, starting at 12/16 of the width. Placement
				// WEST sits at the left.
				if (properties.getPlacement() != ChartLegend.EAST) {
					legendX = legendOffsetWidth / 2 +
							ChartEnv.GAP_BETWEEN_COMPNENT;
				} else {
					legendX = (int) (graphWidth * 12.0F / 16.0F + legendOffsetWidth / 2 + ChartEnv.GAP_BETWEEN_COMPNENT);
				}

				// Sub-placement 0 puts the legend at the top, 1 in the middle and 2 at the bottom;
				// each of these sets the bounds and returns at once.
				switch (subPlacement) {
					case 0:
						legendY = ChartEnv.GAP_BETWEEN_COMPNENT;
						legend.setBounds(legendX + newGraphRect.x, legendY + newGraphRect.y, legendWidth, legendHeight);
                        
						return;
					case 1:
						legendY =
								legendOffsetHeight / 2 +
								ChartEnv.GAP_BETWEEN_COMPNENT;
						legend.setBounds(legendX + newGraphRect.x, legendY + newGraphRect.y, legendWidth, legendHeight);
                        
						return;
					case 2:
						legendY = legendOffsetHeight + ChartEnv.GAP_BETWEEN_COMPNENT;
						legend.setBounds(legendX + newGraphRect.x, legendY + newGraphRect.y, legendWidth, legendHeight);
                        
						return;
				}
		}
		// This is reached only for placements other than NONE to WEST, or for a vertical placement whose
		// subPlacement is outside 0 to 2.
		legend.setBounds(legendX + newGraphRect.x, legendY + newGraphRect.y, legendWidth, legendHeight);

	}

	// Sizes the legend and positions the labels inside it; labels that do not fit are moved out of view
	private void arrangeLabels() {
		// The inner margin adds the border pen to the configured left and top margins.
		this.properties = legend.getProperties();
		float bgPenWidth =
				properties.getBackground().getPen().getPenWidth();
		float labelHSpace = properties.getLeftMargin() + bgPenWidth;
		float labelVSpace = properties.getTopMargin() + bgPenWidth;
		
		// Starts from the bounds placeLegend just set, or from the legend's own bounds for
		// placement NONE.
		legendWidth = (int)legend.getBounds().getWidth();
		legendHeight = (int)legend.getBounds().getHeight();
		String text;
		int maxIconNums;
		int maxLabelNums;
		// The legend is narrower than a label, so every text is cut to fit. For icon alignments
		// other than ICON_BOTTOM and ICON_TOP, the icon width and gap are taken off the width first.
		if (legendWidth < labelWidth + 2 * labelHSpace && !this.wordWrap) {
			// maxIconNums is reused, first as the text width limit and later as the horizontal
			// centring offset. With legend 120, margin 6, icon 10 and gap 3 the limit is 120 - 12
			// - ceil(10) - 3 = 94, and ceil gives 95.
			maxIconNums = properties.getLabelStyle().getIconAlignment();
			if (maxIconNums != ChartLabel.ICON_BOTTOM &&
					maxIconNums != ChartLabel.ICON_TOP) {
				maxIconNums = ceil(legendWidth - 2 * labelHSpace - ceil(properties.getLabelStyle().getIcon().getIconWidth()) - properties.getLabelStyle().getIconTextGap());
			} else {
				maxIconNums = (int) (legendWidth - 2 * labelHSpace);
			}
			for (int i = 0; i < labels.length; i++) {
				text = truncateText(legend.getLabels()[i].getText(), maxIconNums);
				labels[i].setText(text);
			}
		} else {
			// Without truncation, each label's text is set again from legend.getLabels().
			for (int i = 0; i < labels.length; i++) {
				text = legend.getLabels()[i].getText();
				labels[i].setText(text);
			}
		}

		// The legend grows to hold at least one cell, but the width only grows when the height
		// also had to.
		if (legendHeight < labelHeight + 2 * labelVSpace) {
			legendHeight = (int) (labelHeight + 2 * labelVSpace);
			if (legendWidth < labelWidth + 2 * labelHSpace) {
				legendWidth = (int) (labelWidth + 2 * labelHSpace);
			}
		}
		// The legend is never narrower than one icon plus both margins.
		if (legendWidth <
		properties.getLabelStyle().getIcon().getIconWidth() + 2 * labelHSpace) {
			legendWidth =
					(int) (properties.getLabelStyle().getIcon().getIconWidth() + 2 *
					labelHSpace);
		}

		// With auto size, a legend running past the graph width is shifted left so it ends at that
		// width.
		if (properties.isAutoSize()) {
			float paperWidth = ((float)platform.getGraphisRect().getWidth());
			if (legendX + legendWidth > paperWidth) {
				legendX = (int)(paperWidth-legendWidth);
				// legendX and legendY are relative to the graph rectangle, as in placeLegend.
				legend.setBounds(legendX + platform.getGraphisRect().x, legendY + platform.getGraphisRect().y, legendWidth, legendHeight);
			}else{
				legend.setSize(legendWidth, legendHeight);
			}
		}else{
			legend.setSize(legendWidth, legendHeight);
		}
		maxLabelNums = 0;
		// This counts cells per row from the legend width; a zero label width leaves 0, which is
		// then raised to 1 and capped at the label count.
		if (labelWidth != 0) {
			maxLabelNums = (int) ((legendWidth - 2 * labelHSpace + properties.getLabelHSpacing()) / (labelWidth + properties.getLabelHSpacing()));
		}

        
		int maxLabelNumsHor = Math.min(maxLabelNums, labels.length);
		maxLabelNumsHor = maxLabelNumsHor == 0 ? 1 : maxLabelNumsHor;
		float horGap = labelWidth + properties.getLabelHSpacing();
		float verGap = labelHeight + properties.getLabelVSpacing();

		// Half the unused width centres the grid: legend 300, 4 cells with step 64, margin 6 and
		// spacing 4 give (300 - 256 - 12 + 4) / 2 = 18. A negative value becomes 0.
		maxIconNums =
				(int) ((legendWidth - horGap * maxLabelNumsHor - 2 *
				labelHSpace + properties.getLabelHSpacing()) / 2);
		int offsetX = maxIconNums < 0 ? 0 : maxIconNums;
		// Rows are rounded up, plus one for the total label; the vertical offset is then worked
		// out the same way.
		int maxVNum =
				(labels.length % maxLabelNumsHor == 0) ? labels.length / maxLabelNumsHor : labels.length / maxLabelNumsHor + 1;
		if (totalValueLabel != null) {
			maxVNum += 1;
		}
		maxLabelNums =
				(int) ((legendHeight - verGap * maxVNum - 2 * labelVSpace + properties.getLabelVSpacing()) / 2);
		int offsetY = maxLabelNums < 0 ? 0 : maxLabelNums;

		if (!properties.isReverseLabels()) {

			for (int i = 0; i < labels.length; i++) {
				labels[i].setIconWidth(properties.getLabelStyle().getIcon().getIconWidth());
				if(properties.getLabelStyle().getIcon().getIconWidth() == 0){
					labels[i].setIconWidth(properties.getLabelStyle().getIcon().getIconWidth());
				}
				labels[i].getChartTextStyle().setFontSize(properties.getLabelStyle().getTextStyle().getFontSize());
				labels[i].getChartTextStyle().setFontStyle(properties.getLabelStyle().getTextStyle().getFontStyle());
				// Border style 3 uses half the margins.
				if (properties.getBackground().getBorderStyle() != 3) {
					labelX =
							(int) (i % maxLabelNumsHor * horGap + labelHSpace + offsetX);
					labelY =
							(int) (i / maxLabelNumsHor * verGap + labelVSpace + offsetY);
				} else {
					labelX =
							(int) (i % maxLabelNumsHor * horGap + labelHSpace / 2 + offsetX);
					labelY =
							(int) (i / maxLabelNumsHor * verGap + labelVSpace / 2 + offsetY);
				}
				// A label past the bottom edge that is not in the first row is moved 1000 below
				// the legend, and its predecessor becomes an iconless "..." marking the cut.
				if (labelY + labelHeight + labelVSpace > legendHeight && i / maxLabelNumsHor > 0) {
					labelY = legendHeight + 1000;
					if (i != 0) {
						labels[i - 1].setText("...");
						labels[i - 1].setIconWidth(0);
						labels[i-1].getChartTextStyle().setFontSize(properties.getLabelStyle().getTextStyle().getFontSize());
						labels[i-1].getChartTextStyle().setFontStyle(properties.getLabelStyle().getTextStyle().getFontStyle());
					}
				}
				labels[i].setLocation(labelX, labelY);
			}
		} else {
			// Reversed order mirrors the index, so the last label takes the first cell and the
			// ellipsis goes to the next array entry, which holds the previous cell.
			for (int i = 0; i < labels.length; i++) {
				labels[i].setIconWidth(properties.getLabelStyle().getIcon().getIconWidth());
				if(properties.getLabelStyle().getIcon().getIconWidth() == 0){
					labels[i].setIconWidth(properties.getLabelStyle().getIcon().getIconWidth());
				}
				labels[i].getChartTextStyle().setFontSize(properties.getLabelStyle().getTextStyle().getFontSize());
				labels[i].getChartTextStyle().setFontStyle(properties.getLabelStyle().getTextStyle().getFontStyle());
				if (properties.getBackground().getBorderStyle() != 3) {

					labelX = (int) ((labels.length - i - 1) % maxLabelNumsHor * horGap + labelHSpace + offsetX);
					labelY = (int) ((labels.length - i - 1) / maxLabelNumsHor * verGap + labelVSpace + offsetY);

				} else {

					labelX = (int) ((labels.length - i - 1) % maxLabelNumsHor * horGap + labelHSpace / 2 + offsetX);
					labelY = (int) ((labels.length - i - 1) / maxLabelNumsHor * verGap + labelVSpace / 2 + offsetY);
				}
				if (labelY + labelHeight + labelVSpace > legendHeight && (labels.length - i - 1) / maxLabelNumsHor > 0) {
					labelY = legendHeight + 1000;
					if (i != labels.length - 1) {
						labels[i + 1].setText("...");
						labels[i + 1].setIconWidth(0);
						labels[i+1].getChartTextStyle().setFontSize(properties.getLabelStyle().getTextStyle().getFontSize());
						labels[i+1].getChartTextStyle().setFontStyle(properties.getLabelStyle().getTextStyle().getFontStyle());
					}
				}
				labels[i].setLocation(labelX, labelY);
			}
		}
		// locate runs only after every label has its final location.
		for (int i = 0; i < labels.length; i++) {
			labels[i].locate();
		}
		if (totalValueLabel != null) {
			if(properties.getLabelStyle().getIcon().getIconWidth() == 0){
				totalValueLabel.setIconWidth(properties.getLabelStyle().getIcon().getIconWidth());
			}
			totalValueLabel.getChartTextStyle().setFontSize(properties.getLabelStyle().getTextStyle().getFontSize());
			totalValueLabel.getChartTextStyle().setFontStyle(properties.getLabelStyle().getTextStyle().getFontStyle());
			labelX = 0;
			if (!properties.isReverseLabels()) {
				// The total label goes below the label in the last cell, using the horizontal
				// margin as the vertical gap, and spans the whole legend width.
				labelY = labels[labels.length - 1].y + labels[labels.length - 1].height + (int) labelHSpace;
			} else {
				labelY = labels[0].y + labels[0].height + (int) labelHSpace;
			}
			totalValueLabel.setLocation(labelX, labelY);
			totalValueLabel.setSize(legendWidth, totalValueLabel.height);
			totalValueLabel.locate();
		}
	}

	public void doLayout() {
		// The order matters: placement needs the measured cell size, and arrangement needs the
		// bounds placement set.
		measureLabels();

		placeLegend();
		arrangeLabels();

	}

	// Shortens the text so that it fits into maxWidth, ending it with "..."
	private String truncateText(String LongText, float maxWidth) {
		// Null or empty text gives an empty string.
		if (LongText == null || LongText.length() == 0) {
			return "";
		}
		String subLongText = LongText;
		int textFinalLength = subLongText.length() - 1;
		Font textFont = properties.getLabelStyle().getTextStyle().getFont();
		FontRenderContext fc =
				new FontRenderContext(textFont.getTransform(), false, false);
		float textWidth =
				(float) textFont.getStringBounds(subLongText, fc).getWidth();
		float ellipsisWidth =
				(float) textFont.getStringBounds("...", fc).getWidth();
		// Characters are dropped from the end until the prefix plus ellipsis is narrower than
		// maxWidth. Because the empty prefix has width 0, "..." is always appended once maxWidth
		// is larger than the ellipsis.
		if (textWidth > maxWidth) {
			for (int i = textFinalLength; i >= 0; i--) {
				subLongText = subLongText.substring(0, i);

				float newTextWidth =
						(float) textFont.getStringBounds(subLongText, fc).getWidth();
				if (newTextWidth < maxWidth - ellipsisWidth) {
					subLongText = subLongText + "...";
					break;
				}
			}
		}
		// When not even the ellipsis fits, the result is just "...".
		if (maxWidth <= ellipsisWidth) {
			subLongText = "...";
		}
		return subLongText;

	}

	// Rounds to the nearest integer, or adds one when rounding gives the truncated value
	public static int ceil(double d) {
		// Worked values: 2.3 and 2.6 both give 3, but an exact 2.0 gives 3 and 0 gives 1, so whole
		// numbers always go up by one.
		if (Math.round(d) != (int) d) {
			return (int) Math.round(d);
		} else {
			return (int) d + 1;
		}

	}

	public int getMaxNumsOfLabels(){
		// Estimates capacity by area, using cells of one "1" character plus the icon: an area of
		// 400 by 100 with cells of 17 by 22 gives 40000 / 374 = 106.
		int[] availableSize = availableSize();
		double width = ChartRenderTools.getStringBounds("1", legend.getProperties().getLabelStyle().getTextStyle().getFont()).getWidth()+legend.getProperties().getLabelStyle().getIcon().getIconWidth();
		double height = ChartRenderTools.getStringBounds("1", legend.getProperties().getLabelStyle().getTextStyle().getFont()).getHeight()+legend.getProperties().getLabelStyle().getIcon().getIconHeight();
		return (int)((availableSize[0] * availableSize[1])/(width*height));
		
	}
}
