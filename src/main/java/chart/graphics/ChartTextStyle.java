package chart.graphics;

import chart.ChartEnv;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

/** Provides a chart text styling functionality.
 * 
 */
public class ChartTextStyle implements Cloneable {

	// shadow pattern
	private static final ChartColorPattern shadowPattern = new ChartColorPattern(new Color(0x80, 0x80, 0x80));
	
	// rotation constants
	public static final int ROT_LEFT = 0;
	public static final int ROT_MID = 1;
	public static final int ROT_RIGHT = 2;
	
	// underline names
	private static final String[] underlineNames = {
		"NONE", "Single", "Single Lower", "Bold Line", "Bold Lower",
		"Double Lines", "Bold Double", "Patterned Line", "Bold Patterned"
	};

	// strikethrough names
	private static final String[] strikethroughNames = {
		"NONE", "Thin Line", "Bold Line", "Double Lines"
	};

	// font styles names
	private static final String[] fontStyleNames = {
			"Plain", "Bold", "Italic", "Bold Italic"
	};

	// text attributes
	public static final int NONE         = 0;
	/**
	 * These are bit flags and can be combined. The toggle methods keep emboss, engrave and shadow
	 * mutually exclusive.
	 */
	public static final int EMBOSSED     = 1;
	public static final int ENGRAVED     = 2;
	public static final int SHADOWED     = 4;
	public static final int SUPERSCRIPT  = 8;
	public static final int SUBSCRIPT    = 16;
	public static final int DRAWOUTLINE  = 32;

	private String       fontName;
	private int          fontSize;
	private int          fontStyle;

	private ChartPenStyle penStyle;
	private ChartFillPattern fillPattern;

	private int underline;
	private int strikethrough;
	private double rotation;
	private float shearing;
	private int attributes;
	
	// underline and strikethrough path
	private GeneralPath underlinePath, strikethroughPath;
	
	// glyph layout
	private TextLayout layout;
	private float underlineThickness, strikethroughThickness;
	private float wordWrapWidth = -1f;
	private boolean wordWrap;
	private int lineCount = 1;
	private Rectangle2D lineBounds[];
	private Vector lineLayouts;
	
	// text bounding box position
	private double boundsX,boundsY;

	// underline height and transform
	private float underlineHeight = 0;
	private AffineTransform transform;
	
	// layout valid flag
	private boolean layoutValid;
	
	/** Creates the text style object. */
	public ChartTextStyle() {
		this("SansSerif", 12, Font.PLAIN, new ChartPenStyle(), null, NONE, NONE, 0.0, 0, NONE,false);
	}

	/** 
	 * Creates a text style object.
	 * @param fontName - name of the font.
	 * @param fontSize - size of the font in points.
	 * @param fontStyle - style of the font. 
	 */
	public ChartTextStyle(String fontName, int fontSize, int fontStyle) {
		this(fontName, fontSize, fontStyle, new ChartPenStyle(), null, NONE, NONE, 0.0, 0, NONE,false);
	}
	
	/** 
	 * Creates a text style object.
	 * 
	 * @param fontName - name of the font.
	 * @param fontSize - size of the font in points.
	 * @param fontStyle - style of the font.
	 * @param penStyle - pen style.
	 * @param fillPattern - fill style.
	 * @param underline - underline style.
	 * @param strikethrough - strikethrough style.
	 * @param rotation - rotation angle in radians.
	 * @param shearing - horizontal shearing factor.
	 * @param attributes - text attributes.
	 * @param wordWrapping - word wrapping state.
	 */
	public ChartTextStyle(String fontName, int fontSize, int fontStyle, ChartPenStyle penStyle, ChartFillPattern fillPattern, int underline, int strikethrough, double rotation, float shearing, int attributes,boolean wordWrapping) {
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.penStyle = penStyle;
		this.fillPattern = fillPattern;
		this.underline = underline;
		this.strikethrough = strikethrough;
		this.rotation = rotation;
		this.shearing = shearing;
		this.attributes = attributes;
		this.wordWrap = wordWrapping;
	}

	/**
	 * Builds and caches the layout for s. A null or empty string clears the layout and leaves the
	 * valid flag as it was. Otherwise nothing is rebuilt while the flag is set, so any change that
	 * affects the geometry must call invalidateLayout. A nonzero rotation turns word wrapping off,
	 * and the flag stays off after the rotation is reset.
	 */
	private void updateLayout(FontRenderContext frc, String s) {
		if (s == null || s.length() <= 0) {
			layout = null;
			return;
		}
		// layout still valid
		if(layoutValid && layout != null) return;
		
		// wordWrap cannot be used with rotation
		wordWrap = (rotation == 0.0) ? wordWrap : false;
		
		Font font = new Font(fontName, fontStyle, fontSize);
		// real font ?
		if(fontName.startsWith("*")) {
		    font = ChartEnv.getRealFont(fontName,fontStyle,fontSize);
		}
		
		if(frc==null) {
			transform = new AffineTransform();
			frc = new FontRenderContext(transform, true, true);
		} else {
			// The device transform of frc is already on the graphics context that drawText
			// transforms, so the glyph transform starts from identity.
			transform = new AffineTransform();
		}

		LineMetrics lm = font.getLineMetrics(s, frc);
		// This first layout only supplies the unscaled advance. The underline and strikethrough
		// paths are built at that width and drawn later under the same transform, so they scale
		// and rotate together with the glyphs.
		TextLayout tl = new TextLayout(s, font, frc); 
		float dx = tl.getVisibleAdvance();		
		
		// A shadow is offset by the underline thickness, with or without an underline.
		underlineThickness = lm.getUnderlineThickness();
		if(underline != NONE) computeUnderline(lm, dx);
		if(strikethrough != NONE) computeStrikethrough(lm, dx);

		float shiftSign = 0f;
		if(isSuperscript()) shiftSign = -1;
		if(isSubscript()) shiftSign = 1;
		// Superscript and subscript draw at two thirds size, shifted half an ascent up or down.
		// The translate comes before the scale, so its offsets are in unscaled units. For dx =
		// 30, tx = 5, which centres the 20-unit-wide result over the original width.
		if(shiftSign != 0) {
			float halfAscent = lm.getAscent() / 2f;
			float scale = 2f/3f;
			float tx = dx * (1f-scale) / 2f;
			transform.translate(tx,shiftSign*halfAscent);
			transform.scale(scale,scale);
		}

		// The order matters. Because of how these calls concatenate, glyph points are rotated
		// first, then sheared, then scaled and shifted.
		transform.shear(shearing, 0);
		transform.rotate(rotation);
		layout = new TextLayout(s,  font, frc);
		if(wordWrap && wordWrapWidth >=0) computeWrappedLines(frc, s);
		layoutValid = true;
	}

	public Rectangle2D getDimension(Graphics2D g, String s) {
		FontRenderContext frc = g.getFontRenderContext();
		return computeBounds(frc, s);
	}

	public Rectangle2D getDimension(String s) {
		FontRenderContext frc= new FontRenderContext(new AffineTransform(), false, false);
		return computeBounds(frc, s);
	}

	public Rectangle2D getZeroRotationDimension(String s) {
		FontRenderContext frc= new FontRenderContext(new AffineTransform(), false, false);
		// The style's rotation is set to 0 permanently, not just for this measurement.
		rotation = 0;
		return computeBounds(frc, s);
	}

	private Rectangle2D computeBounds(FontRenderContext frc, String s) {
		Rectangle2D bounds = null;
		// The layout is always rebuilt here, so a size query always reflects the current string
		// and settings.
		layoutValid = false;
		updateLayout(frc, s);
		if(layout == null || s == null) return new Rectangle2D.Float();
		if(wordWrap && wordWrapWidth >=0) {
			bounds = ((TextLayout) lineLayouts.get(0)).getBounds();
			double maxWidth = bounds.getWidth();
			double height = lineBounds[0].getHeight();
			// Total height is the sum of the line heights, plus a gap between lines, plus one
			// trailing gap. Three lines of 14 give 42 + 3 gaps.
			for(int i=1; i < lineCount; i++) {
				height += lineBounds[i].getHeight() + ChartEnv.WORDWRAPPER_GAP;
				bounds.createUnion(lineBounds[i]);
				if(maxWidth < lineBounds[i].getWidth()) maxWidth = lineBounds[i].getWidth();
			}
			height += ChartEnv.WORDWRAPPER_GAP;
			bounds.setRect(layout.getBounds().getX(),layout.getBounds().getY(),maxWidth,height);
			boundsX = layout.getBounds().getX();
			boundsY = layout.getBounds().getY() - height;
			GeneralPath gp = new GeneralPath();
			gp.append(bounds.getPathIterator(transform),false);
			bounds = gp.getBounds2D();
		} else {
			// text bounds
			Rectangle2D textBounds = layout.getBounds();
			// text bounds with rotation
			bounds = layout.getOutline(transform).getBounds2D();
			// This gives the axis-aligned box of the rotated text rectangle, placed at the origin.
			// For w = 100, h = 20 and a quarter turn, the box is 20 by 100. For 45°, each side is
			// about 84.9.
			if(rotation != 0) {
				double angel = rotation; // in radians
				double wSin = Math.abs(Math.sin(angel));
				double wCos = Math.abs(Math.cos(angel));
				double width = textBounds.getWidth();
				double height = textBounds.getHeight();
				bounds.setRect(0,0,height*wSin + width*wCos, height*wCos + width*wSin);
			}
			boundsX = textBounds.getX();
			boundsY = textBounds.getY() - bounds.getHeight();
		}
		return bounds;
	}
	
	/** 
	 * Draws the text at a specified position using this text style.
	 *  
	 * @param g - graphics context.
	 * @param label - lable text.
	 * @param x - x anchor position of the text.
	 * @param y - y anchor position of the text.
	 */
	public void drawText(Graphics2D g, String label, float x, float y) {
		// The label is only read when the layout is invalid. To draw a different string with a
		// valid layout, call a getDimension method or invalidate the layout first.
		if(!layoutValid) updateLayout(g.getFontRenderContext(), label);
		if(layout == null) return;

		float delta = 0;
		boolean drawOffsetCopy = false;
		// At most one effect applies, in this priority: shadow, then emboss, then engrave. A
		// shadow is offset by the underline thickness and an emboss or engrave by ±1 unit. The
		// offset copy is drawn first so the normal text covers it.
		if(isShadowed()) {delta = underlineThickness; drawOffsetCopy = true;}
		else if(isEmbossed()) {delta = 1; drawOffsetCopy = true;}
		else if(isEngraved()) {delta = -1; drawOffsetCopy = true;}
		
		// move, transform & orig
		g.translate(x,y);
		g.transform(transform);

		if(drawOffsetCopy) {
			g.translate(delta, delta);
			paintUnderline(g,true);
			paintText(g,true);
			paintStrikethrough(g,true);
			g.translate(-delta, -delta);
		}

		paintUnderline(g,false);
		paintText(g,false);
		paintStrikethrough(g,false);
		
		// reset transform	and move
		try {
			// The transform is undone by its inverse instead of by saving and restoring the
			// graphics transform. A non-invertible transform, such as zero scale, is only logged,
			// and the graphics context is left transformed.
			g.transform(transform.createInverse());
		} catch(Exception e) { e.printStackTrace();}
		g.translate(-x, -y);
	}
	
	private void paintText(Graphics2D g, boolean dropShadow) {
		Rectangle2D bounds = layout.getBounds();
		Paint paint = (fillPattern == null) ? null : fillPattern.getPaint(g, bounds);
		// An outlined style, or a fill that yields no Paint, takes the shape-filling path so that
		// the pen outline can be drawn.
		if(paint !=null && !isOutlined()) paintWithPaint(paint, g, dropShadow);
		else paintGlyphs(g, dropShadow);
	}
	
	private void paintGlyphs(Graphics2D g, boolean dropShadow) {
		Shape shape = layout.getOutline(null);
		if(dropShadow) {
			shadowPattern.fill(g,shape);
		} else {
			// fill glyphs
			if(fillPattern != null) fillPattern.fill(g, shape);
			// outlined ?
			if(isOutlined()) penStyle.draw(g, shape);
		}
	}

	private void paintWithPaint(Paint paint, Graphics2D g, boolean dropShadow) {
		Paint oPaint = g.getPaint();
		if(dropShadow)
			g.setColor(shadowPattern.getColor());
		else
			g.setPaint(paint);
		if(wordWrap && lineCount>1) 
			fillWrappedLines(g);
		else 
			paintGlyphs(g, dropShadow);
		// The caller's paint is restored, because a drop-shadow pass sets a colour on the shared
		// context.
		g.setPaint(oPaint);
	}
	
	private void paintUnderline(Graphics2D g,boolean dropShadow) {
		// paint underline
		if(underline!=NONE) {
			if(underlinePath == null) return;
			// The case numbers are indexes into underlineNames. Cases 7 and 8 are closed areas
			// that are filled, while the others are stroked lines.
			switch(underline) {
				case 1: // single
				case 2: // single lower
				case 5: // double lines
					if(dropShadow) 
						drawPathWithShadowColor(g,underlinePath);
					else
						 penStyle.draw(g, underlinePath);
					break;
				case 3: // bold line
				case 4: // bold lower
				case 6: { // bold double
					// The pen is shared with getFontPen callers and with later draws, so its width
					// is set only for this stroke and then put back.
					float oldWidth = penStyle.getPenWidth();
					// pen width
					penStyle.setPenWidth(underlineThickness);
					// draw path
					if(dropShadow) 
						drawPathWithShadowColor(g,underlinePath);
					else
						penStyle.draw(g, underlinePath);
					// restore pen width
					penStyle.setPenWidth(oldWidth);
				}
				break;
				case 7: // patterned line
				case 8: // bold patterned
					// fill
					if(dropShadow)
						shadowPattern.fill(g,underlinePath);
					else {
						if(fillPattern != null) fillPattern.fill(g, underlinePath);
						// outlined ?
						if(isOutlined()) penStyle.draw(g, underlinePath);
					}
					break;
			}
		}
	}

	private void drawPathWithShadowColor(Graphics2D g,GeneralPath path) {
		// Only the colour is swapped, and it is restored right after, so that a shadow keeps the
		// pen's width and dash.
		ChartColorPattern oldColor = penStyle.getPenColor();
		penStyle.setPenColor(shadowPattern);
		penStyle.draw(g, path);
		penStyle.setPenColor(oldColor);
	}
	
	private void paintStrikethrough(Graphics2D g,boolean dropShadow) {
		if(strikethrough!=NONE) {
			// bold line
			if(strikethrough == 2) {
				float oldWidth = penStyle.getPenWidth();
				// pen width
				penStyle.setPenWidth(strikethroughThickness);
				// draw path
				if(dropShadow) 
					drawPathWithShadowColor(g,strikethroughPath);
				else
					penStyle.draw(g, strikethroughPath);
				// restore pen width
				penStyle.setPenWidth(oldWidth);
			} else {
				if(dropShadow) 
					drawPathWithShadowColor(g,strikethroughPath);
				else
					penStyle.draw(g, strikethroughPath);
			}
		}
	}
	
	private void computeUnderline(LineMetrics lm, float dx) {
		underlineHeight = 0;
		underlineThickness = lm.getUnderlineThickness();
		if(underlinePath == null)
			underlinePath = new GeneralPath();
		else
			underlinePath.reset();
		// Both offsets are measured down from the baseline and nudged by a third of the thickness.
		// For example, with offset 2, thickness 1.5 and descent 4, upperLineY = 2.5 and
		// lowerLineY = 4.5, and a bold line sits at 3.25.
		float upperLineY = lm.getUnderlineOffset() + (underlineThickness/3.0f);
		float lowerLineY = lm.getDescent() + (underlineThickness/3.0f);		
		
		switch(underline) {
			case 1: // single
				underlinePath.moveTo(0,upperLineY);
				underlinePath.lineTo(dx,upperLineY);
				// underlineHeight records the lowest y used by the path, as reported by
				// getUnderlineHeight.
				underlineHeight += upperLineY;
				break;
			case 2: // single lower
				underlinePath.moveTo(0,lowerLineY);
				underlinePath.lineTo(dx,lowerLineY);
				underlineHeight += lowerLineY;
				break;
			case 3: // bold line
				underlinePath.moveTo(0,upperLineY + underlineThickness/2.0f);
				underlinePath.lineTo(dx,upperLineY + underlineThickness/2.0f);
				underlineHeight += upperLineY + underlineThickness/2.0f;
				break;
			case 4: // bold lower
				underlinePath.moveTo(0,lowerLineY + underlineThickness/2.0f);
				underlinePath.lineTo(dx,lowerLineY + underlineThickness/2.0f);
				underlineHeight += lowerLineY + underlineThickness/2.0f;
				break;
			case 5: // double lines
				underlinePath.moveTo(0,upperLineY);
				underlinePath.lineTo(dx,upperLineY);
				underlinePath.moveTo(0,lowerLineY);
				underlinePath.lineTo(dx,lowerLineY);
				underlineHeight += lowerLineY;
				break;
			case 6: // bold double
				underlinePath.moveTo(0,upperLineY + underlineThickness/2.0f);
				underlinePath.lineTo(dx,upperLineY + underlineThickness/2.0f);
				underlinePath.moveTo(0,lowerLineY + underlineThickness/2.0f);
				underlinePath.lineTo(dx,lowerLineY + underlineThickness/2.0f);
				underlineHeight += lowerLineY + underlineThickness/2.0f;
				break;
			case 7: // patterned line
				underlinePath.moveTo(0,upperLineY);
				underlinePath.lineTo(dx,upperLineY);
				underlinePath.lineTo(dx,upperLineY+underlineThickness);
				underlinePath.lineTo(0,upperLineY+underlineThickness);
				underlinePath.closePath();
				underlineHeight += upperLineY + underlineThickness;
				break;
			case 8: // bold patterned
				underlinePath.moveTo(0,upperLineY);
				underlinePath.lineTo(dx,upperLineY);
				underlinePath.lineTo(dx,lowerLineY);
				underlinePath.lineTo(0,lowerLineY);
				underlinePath.closePath();
				underlineHeight += lowerLineY;
				break;
		}
	}

	private void computeStrikethrough(LineMetrics lm, float dx) {
		// The offset is relative to the baseline. Double lines sit one thickness on either side of
		// it.
		float strikePos = lm.getStrikethroughOffset();
		if (strikethroughPath == null) 
			strikethroughPath = new GeneralPath();
		else
			strikethroughPath.reset();
		strikethroughThickness = lm.getStrikethroughThickness();
		
		switch(strikethrough) {
			case 1: // thin line
				strikethroughPath.moveTo(0,strikePos);
				strikethroughPath.lineTo(dx,strikePos);
				break;
			case 2: // bold line
				strikethroughPath.moveTo(0,strikePos+strikethroughThickness/2.0f);
				strikethroughPath.lineTo(dx,strikePos+strikethroughThickness/2.0f);
				break;
			case 3: // double lines
				strikethroughPath.moveTo(0,strikePos-strikethroughThickness);
				strikethroughPath.lineTo(dx,strikePos-strikethroughThickness);
				strikethroughPath.moveTo(0,strikePos+strikethroughThickness);
				strikethroughPath.lineTo(dx,strikePos+strikethroughThickness);
				break;
		}
	}
	
	private void computeWrappedLines(FontRenderContext frc, String s) {
		AttributedString attStr = new AttributedString(s, getFont().getAttributes());
		AttributedCharacterIterator ci = attStr.getIterator();
		
		LineBreakMeasurer lbm = new LineBreakMeasurer(ci,frc);
		lineCount= 0;
		lineLayouts = new Vector(0,1);
		// Each wrapped line holds at least one character, so the string length is an upper bound
		// on the line count.
		lineBounds = new Rectangle2D[s.length()];
		for(TextLayout tl = lbm.nextLayout(wordWrapWidth); tl!=null; tl = lbm.nextLayout(wordWrapWidth)) {
			lineLayouts.add(tl);
			// The cast assumes getBounds returns a Rectangle2D.Float. Any other subclass would
			// throw ClassCastException.
			lineBounds[lineCount] = (Rectangle2D.Float)tl.getBounds();
			lineCount++;
		}
		// compute transformed line bounds
		computeLineBounds();
	}

	private void fillWrappedLines(Graphics2D g) {
		float y = 0.0f, dy = 0.0f;
		for(int i =0; i < lineCount; i++) {
			// The first line is drawn at y = 0. Each later line moves down by its own height plus
			// the gap, and the offsets accumulate in y.
			dy = (i==0) ? dy : (float)lineBounds[i].getHeight() + ChartEnv.WORDWRAPPER_GAP;
			y += dy;
			g.translate(0, y);
			Shape lineShape = ((TextLayout)lineLayouts.get(i)).getOutline(null);
			// The paint set by paintWithPaint: the fill's, or grey for a drop shadow.
			g.fill(lineShape);
			g.translate(0, -y);
		}
	}

	private void computeLineBounds() {
		GeneralPath gp = new GeneralPath();
		for(int i=0; i< lineCount;i++) {
			gp.reset();
			// Each line rectangle is replaced by the axis-aligned bounds of its transformed
			// outline, so later sums use drawn sizes.
			gp.append(lineBounds[i].getPathIterator(transform),false);
			lineBounds[i] = (Rectangle2D.Float)gp.getBounds2D();
		}
	}
	
	/** Gets the font name. */
	public String getFontName() {
		return fontName;
	}
	/** Gets the font style. */
	public int getFontStyle() {
		return fontStyle;
	}
	/** Gets the font size in points. */
	public int getFontSize() {
		return fontSize;
	}
	/** Gets the font pen style. */
	public ChartPenStyle getFontPen() {
		return penStyle;
	}
	/** Gets the font fill style. */
	public ChartFillPattern getFontColor() {
		// The default pattern is not stored, so changing it has no effect on this style.
		if(fillPattern != null) return fillPattern;
		else return new ChartColorPattern();
	}
	/** Gets the text color. */
	public Color getTextColor() {
		// This assumes the fill is a ChartColorPattern. Any other fill type throws
		// ClassCastException. Without a fill, the colour is black.
		if(fillPattern != null) return ((ChartColorPattern)fillPattern).getColor();
		else return new Color(0x00);
	}
	/** Gets the text underline style. */
	public int getUnderline() {
		return underline;
	}
	/** Gets the underline max height */
	public float getUnderlineHeight() {
		return underlineHeight;
	}
	/** Gets the text strikethrough style. */
	public int getStrikethrough() {
		return strikethrough;
	}
	/** Gets the text rotation angle in radians. */
	public double getRotation() {
		return rotation;
	}
	/** Gets the text horizontal shearing factor. */
	public float getShearing() {
		return shearing;
	}
	/** Checks for embossed style. */
	public boolean isEmbossed() {
		return ((attributes & EMBOSSED) == EMBOSSED);
	}
	/** Checks for engraved style. */
	public boolean isEngraved() {
		return ((attributes & ENGRAVED) == ENGRAVED);
	}
	/** Checks for shadowed style. */
	public boolean isShadowed() {
		return ((attributes & SHADOWED) == SHADOWED);
	}
	/** Checks for superscript style. */
	public boolean isSuperscript() {
		return ((attributes & SUPERSCRIPT) == SUPERSCRIPT);
	}
	/** Checks the subscript style. */
	public boolean isSubscript() {
		return ((attributes & SUBSCRIPT) == SUBSCRIPT);
	}
	/** Checks the drawOutline style. */
	public boolean isOutlined() {
		return ((attributes & DRAWOUTLINE) == DRAWOUTLINE);
	}
	/** Sets the font name. */
	public void setFontName(String name) {
		fontName = name;
		invalidateLayout();
	}
	/** Sets the font style. */
	public void setFontStyle(int style) {
		fontStyle = style;
		invalidateLayout();
	}
	/** Sets the text size in points. */
	public void setFontSize(int size) {
		fontSize = size;
		invalidateLayout();
	}
	/** Sets the font pen style. */
	public void setFontPen(ChartPenStyle pen) {
		// Pen and fill changes do not touch the layout geometry, so they need no invalidation. The
		// same holds for the emboss, engrave, shadow and outline toggles below.
		this.penStyle = pen;
	}
	/** Sets the font fill style. */
	public void setFontColor(ChartFillPattern fill) {
		this.fillPattern = fill;
	}
	/** Sets the text underline style. */
	public void setUnderline(int underline) {
		this.underline = underline;
		invalidateLayout();
	}
	/** Sets the text strikethrough style. */
	public void setStrikethrough(int strikethrough) {
		this.strikethrough = strikethrough;
		invalidateLayout();
	}
	/** Sets the rotation angle in radians. */
	public void setRotation(double rotation) {
		this.rotation = rotation;
		invalidateLayout();
	}
	/** Sets the horizontal shearing factor. */
	public void setShearing(float shearing) {
		this.shearing = shearing;
		invalidateLayout();
	}
	/** Toggles embossed style. */
	public void toggleEmbossed() {
		// toggle embossed style 
		attributes = (attributes ^ EMBOSSED);
		// clear engraved , shadowed & drawOutline style
		attributes = (attributes & ~(ENGRAVED | SHADOWED | DRAWOUTLINE));
	}
	/** Toggles engraved style. */
	public void toggleEngraved() {
		// toggle engraved style 
		attributes = (attributes ^ ENGRAVED);
		// clear embossed , shadowed & drawOutline style
		attributes = (attributes & ~(EMBOSSED | SHADOWED | DRAWOUTLINE));
	}
	/** Toggles shadowed style. */
	public void toggleShadowed() {
		// toggle shadowed style 
		attributes = (attributes ^ SHADOWED);
		// clear embossed & engraved style
		attributes = (attributes & ~(EMBOSSED | ENGRAVED));
	}
	/** Toggles drawOutline style. */
	public void toggleOutlined() {
		// toggle drawOutline style
		attributes = (attributes ^ DRAWOUTLINE);
		// clear embossed & engraved style
		attributes = (attributes & ~(EMBOSSED | ENGRAVED));
	}
	/** Toggles superscript style. */
	public void toggleSuperscript() {
		// toggle superscript style
		attributes = (attributes ^ SUPERSCRIPT);
		// clear subscript style
		attributes = (attributes & ~(SUBSCRIPT));
		// Superscript and subscript change the scale and offset of the transform, so the layout
		// must be rebuilt.
		invalidateLayout();
	}
	/** Toggles subscript style. */
	public void toggleSubscript() {
		attributes = (attributes ^ SUBSCRIPT) ;
		attributes = (attributes & ~(SUPERSCRIPT));
		invalidateLayout();
	}
	
	private void invalidateLayout() {
		layoutValid = false;
	}
	
	/** Gets the java.awt.Font object. */
	public Font getFont() {
		// Names starting with "*" are resolved through ChartEnv instead of being constructed
		// directly.
		if(fontName.startsWith("*")) {
			return ChartEnv.getRealFont(fontName,fontStyle,fontSize);
		} else 
			return new Font(fontName,fontStyle,fontSize);
	}
	/** Gets the builtin font styles names, as an array of strings. */
	public static String[] getBuiltinFontStyles() {
		return fontStyleNames;
	}
	/** Gets the builtin underlines names, as an array of strings. */
	public static String[] getBuiltinUnderlines() {
		return underlineNames;
	}
	/** Gets the builtin strikethrough names, as an array of strings. */
	public static String[] getBuiltinStrikethrough() {
		return strikethroughNames;
	}
	/** Sets the word wrapping to the wrapper width. */
	public void setWordWrap(float width) {
		// A negative width is clamped to 0. Until this is called, the width stays at -1, and
		// wrapping is skipped even when the flag is on.
		wordWrapWidth = (width < 0) ? 0 : width;
		wordWrap = true;
		invalidateLayout();
	}
	/** Test the word wrapper state. */
	public boolean getWordWrapper() {
		return wordWrap;
	}
	/** Sets the word wrapping state. */
	public void setWordWrapper(boolean flag) {
		wordWrap = flag;
		invalidateLayout();
	}
	/** Gets the word wrapper gap value. */
	public int getWrapperGap() {
		return ChartEnv.WORDWRAPPER_GAP;
	}
	/** Gets x, is the left up bound x-coordinate. */
	public double getX() {
		return boundsX;
	}
	/** Gets y, is the left up bound y-coordinate. */
	public double getY() {
		return boundsY;
	}
	/** Creates a copy of this style. */
	public Object clone() {
		ChartFillPattern fp = null;
		if(fillPattern != null) fp = (ChartFillPattern)fillPattern.clone();
		// The pen and fill are cloned so the copies do not share mutable state. The layout and
		// bounds are not copied and are rebuilt on first use. The pen must be non-null.
		ChartTextStyle copy = new ChartTextStyle(fontName,fontSize,fontStyle,(ChartPenStyle)penStyle.clone(),fp,
								  underline,strikethrough,rotation,shearing,attributes,wordWrap);
		copy.wordWrapWidth = wordWrapWidth;
		return copy;
	}
	/** Sets the text color. */
	public void setForeground(Color color) {
		penStyle.getPenColor().setColor(color);
		// A fill that is not a colour pattern is replaced outright, and the pen colour is changed
		// in place.
		if(fillPattern != null && fillPattern instanceof ChartColorPattern) {
			((ChartColorPattern)fillPattern).setColor(color);
		}else 
			fillPattern = new ChartColorPattern(color);
		return;
	}
	/** Sets the text font. */
	public void setFont(Font font) {
		// The font face name is stored rather than the family, so the style and size come from the
		// Font object.
		fontName = font.getFontName();
		fontSize = font.getSize();
		fontStyle = font.getStyle();
		invalidateLayout();
		return;
	}
	
	/** Gets the height of the first line in case of word wrapping. */
	public double getWordWrapFristLineHeight() {
		if(lineBounds != null) {
		    // This reflects the most recent wrapped layout. It returns -1 if wrapping has never
		    // been computed.
		    return lineBounds[0].getHeight();
		} else 
		    return -1;
	}	
	
	/** Gets text descend. */
	public float getTextDescend() {
		// Descent and leading are reported only for single-line, unrotated text. Otherwise they
		// are 0.
		if(layout == null || rotation != 0 || (wordWrap && wordWrapWidth >= 0)) return 0f;
		return layout.getDescent();
	}

	/** Gets text Leading. */
	public float getTextLeading() {
		if(layout == null || rotation !=0 || (wordWrap && wordWrapWidth >= 0)) return 0f;
		return layout.getLeading();
	}
	
}
