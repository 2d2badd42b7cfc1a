package chart;

import chart.graphics.ChartIcon;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartLabelProperties;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Legend entry: an icon and a text. The legend layout gives it its size and location, locate()
 * places icon and text inside it, and paint draws them in the label's own coordinates.
 */
public class ChartLabel extends ChartComponent {

	/** Icon alignments: where the icon sits against the text. */
	public static final int ICON_LEFT = 1;
	public static final int ICON_TOP = 3;
	public static final int ICON_RIGHT = 4;
	public static final int ICON_BOTTOM = 5;

	private String text;
	private ChartIcon icon;
	private ChartTextStyle textStyle = new ChartTextStyle();
	private int iconAlignment = ICON_LEFT;
	private int textAlignment = ChartLegend.CENTER;
	private int iconTextGap = 4;
	private float iconWidth;
	private int legendIndex;

	// places of icon and text (top-left corners), set by locate()
	private float iconX, iconY, textX, textY;

	public ChartLabel(String text) {
		this.text = text;
	}

	/**
	 * Takes the style of the properties: copies of its icon and text style (so labels never share
	 * them), its icon alignment, text alignment and icon-text gap.
	 */
	public void setProperties(ChartLabelProperties properties) {
		setIcon((ChartIcon) properties.getIcon().clone());
		textStyle = (ChartTextStyle) properties.getTextStyle().clone();
		iconAlignment = properties.getIconAlignment();
		textAlignment = properties.getTextAlignment();
		iconTextGap = properties.getIconTextGap();
	}

	/**
	 * Places icon and text inside the label. With the icon left or right of the text (any
	 * alignment but ICON_TOP and ICON_BOTTOM) the pair starts at the left and is centred
	 * vertically, and the text alignment (L_T, CENTER, R_B; others as L_T) aligns icon and text
	 * vertically against each other; with the icon above or below, the pair is centred and they
	 * are aligned horizontally. A label smaller than its content is grown to fit it.
	 */
	public void locate() {
		float iw = getIconWidth();
		float ih = getIconHeight();
		float gap = iw > 0 ? iconTextGap : 0;
		Rectangle2D d = (text == null || text.length() == 0) ? new Rectangle2D.Float() : textStyle.getDimension(text);
		float tw = (float) d.getWidth();
		float th = (float) d.getHeight();
		boolean beside = iconAlignment != ICON_TOP && iconAlignment != ICON_BOTTOM;
		float bw = beside ? iw + gap + tw : Math.max(iw, tw);
		float bh = beside ? Math.max(ih, th) : ih + gap + th;
		setSize(Math.max(width, (int) Math.ceil(bw)), Math.max(height, (int) Math.ceil(bh)));

		float left = (width - bw) / 2;
		float top = (height - bh) / 2;
		if (beside) {
			left = Math.min(left, top);
			iconX = iconAlignment == ICON_RIGHT ? left + tw + gap : left;
			textX = iconAlignment == ICON_RIGHT ? left : left + iw + gap;
			iconY = align(top, bh, ih);
			textY = align(top, bh, th);
		} else {
			iconX = align(left, bw, iw);
			textX = align(left, bw, tw);
			iconY = iconAlignment == ICON_BOTTOM ? top + th + gap : top;
			textY = iconAlignment == ICON_BOTTOM ? top : top + ih + gap;
		}
	}

	// start of a part of the given size inside [start, start + extent], by the text alignment
	private float align(float start, float extent, float size) {
		switch (textAlignment) {
			case ChartLegend.CENTER:
				return start + (extent - size) / 2;
			case ChartLegend.R_B:
				return start + extent - size;
			default:
				return start;
		}
	}

	/** Paints background, icon (unless its width is 0) and text at the places locate() found. */
	public void paint(Graphics2D g) {
		super.paint(g);
		if (icon != null && iconWidth > 0) {
			icon.paint(g, iconX, iconY);
		}
		if (text != null && text.length() > 0) {
			// measuring first makes the style lay out this text before drawing it
			Rectangle2D d = textStyle.getDimension(g, text);
			textStyle.drawText(g, text, textX - (float) d.getX(), textY - (float) d.getY());
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ChartIcon getIcon() {
		return icon;
	}

	/** Sets the icon; the label's icon width becomes the icon's. */
	public void setIcon(ChartIcon icon) {
		this.icon = icon;
		iconWidth = icon == null ? 0 : icon.getIconWidth();
	}

	public int getIconStyle() {
		return icon.getIconStyle();
	}

	public void setIconStyle(int iconStyle) {
		icon.setIconStyle(iconStyle);
	}

	public int getIconAlignment() {
		return iconAlignment;
	}

	public void setIconAlignment(int iconAlignment) {
		this.iconAlignment = iconAlignment;
	}

	public void setTextAlignment(int textAlignment) {
		this.textAlignment = textAlignment;
	}

	public int getIconTextGap() {
		return iconTextGap;
	}

	public void setIconTextGap(int iconTextGap) {
		this.iconTextGap = iconTextGap;
	}

	public ChartTextStyle getChartTextStyle() {
		return textStyle;
	}

	public void setChartTextStyle(ChartTextStyle style) {
		this.textStyle = style;
	}

	/** Gets the width the icon takes in this label; 0 hides the icon. */
	public float getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(float iconWidth) {
		this.iconWidth = iconWidth;
	}

	/** Gets the height the icon takes in this label: 0 when there is no icon or it is hidden. */
	public float getIconHeight() {
		return (icon == null || iconWidth <= 0) ? 0 : icon.getIconHeight();
	}

	/** Sets the index of the series this label stands for (the total label: the label count). */
	public void setLegendIndex(int legendIndex) {
		this.legendIndex = legendIndex;
	}
}
