package jet.viewerchart1;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartLabelBase;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.chart3d.ChartMatrix;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartTextStyle;

import com.mirevo.jdbc.txt.StringTokenizer;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.JPanel;

import jet.ie.ChartTextProConverter;

/**
 * Panel that paints a chart platform and handles its mouse interaction.
 */
public class ChartPanel extends JPanel 
{
	private Map					parameters;
	private ChartAppletPropertiesLoader	loader;
	private ChartPlatform		platform;
	private ChartCoordinatePaper paper;
	
	//hint text
	private ChartLabelBase[]		hintLabels;
	private Point					hintLocation;
	private Point					lastPoint;
	
	/**
	 * Tilt angles in degrees: index 0 wraps into 0..360, index 1 is clamped to 0..90, and index 2
	 * is not changed here.
	 */
	private float[] angles = 
	{
		0, 0, 0
	};
	/**
	 * Accumulated 3D rotation. Each drag multiplies a fresh delta into it, so turns add up across
	 * drags.
	 */
	private ChartMatrix rotation = new ChartMatrix();
	private ChartMatrix delta = new ChartMatrix();
	
	//mode: 0 scroll, 1 rotate, 2 swapped rotate, 3 tilt
	private int					mode;
	
	private String drilldownPrefix = null;
	
	private Hashtable drilldownMap = null;
	
	private ChartTextStyle hintStyle;

	/** 
	 * The scroll area under the mouse when it was pressed.
	 */
	int mousePosition = -1;
	
	/**
	 * The legend for drawing.
	 */
	ChartLegend legend;
	
	ChartPanel()
	{
	}
	
	/**
	 * Initialize chart pane
	 */
	protected void init(String chartValue)
	{
		// Scroll is the default. The 3D and tilt modes are picked below from the chart type of the
		// first data set only.
		mode = 0;
		//load chart platform from parameter
		try
		{
			createChartPlatform(chartValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		paper = platform.getChartCoordinatePaper();
		hintStyle = paper.getProperties().getHintTextStyle();
		// Each hint line is its own label, stacked by paintHints, so wrapping within a label is
		// turned off.
		hintStyle.setWordWrapper(false);
		
		ChartDefinition chartDefinition = platform.getChartDefinition();
		int primType = ChartTypeInfo.getPrimType(chartDefinition.getChartDataSetInfos()[0].getChartType());
		if(chartDefinition.is3DEffect())
		{
			if (primType == 1)
			{
				mode = 2;
			}
			else
			{
				mode = 1;
			}
		}
		else
		{
			if(primType == 4)
			{
				mode = 3;
			}
		}
		
		//setBackground
		ChartBackground background = platform.getProperties().getBackground();
		if (background != null)
		{
			ChartFillPattern pattern = background.getPattern();
			if (pattern != null && pattern instanceof ChartColorPattern)
			{
				this.setBackground(Color.white);
			}
			else
			{
				this.setBackground(Color.white);
			}
		}
		else
		{
			this.setBackground(Color.white);
		}
		
		legend = platform.getChartLegend();
		
		this.repaint();
	}
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		// Stays null unless anti-aliasing is turned on here, so the old hint is put back only in
		// that case.
		Object rh = null;
		
		
		if (platform.getProperties().isAntiAliasing())
		{
			rh = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		
		platform.paint(g2d);
		
		// Hints are painted after the chart so they lie on top of it.
		if (paper.properties.isShowTips())
		{
			paintHints(g2d);
		}
		
		if (rh != null)
		{
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, rh);
		}
	}
	
	protected void createChartPlatform(String chartValue) throws IOException
	{
		if (chartValue != null)
		{
			// A null chartValue keeps whatever parameters were set before.
			parameters = new ChartTextProConverter(chartValue).convert();
		}
		
		if (parameters != null)
		{
			// The presence of a "Version" key selects the alternate loader.
			if (parameters.get("Version") != null)
			{
				loader = new ChartAppletPropertiesLoader723(parameters);
			}
			else
			{
				loader = new ChartAppletPropertiesLoader(parameters);
			}
            // The loader must be initialised before it yields the platform, and the platform
            // initialised before it is located.
            loader.init();
			platform = loader.getChartPlatform();
            platform.init();
			platform.locate();
		}
	}
	
	private void paintHints(Graphics2D g)
	{
		if (hintLabels != null)
		{
			float y = 0;
			// Labels are painted from the last one upward, so the last line sits just above the
			// pointer. With heights 12 and 12, the last is drawn at hintLocation.y-12 and the
			// first at hintLocation.y-24.
			for (int i = hintLabels.length - 1; i >= 0; i--)
			{
				Rectangle2D dim = hintLabels[i].getChartTextStyle().getDimension(g, hintLabels[i].getLabelText());
				// A hint that would pass the platform's right edge is shifted left. With bounds
				// x=0, width=400, pointer x=350 and hint width 80, 430>400 gives x=400-80-1=319.
				hintLabels[i].paint(g, 
						(float)(hintLocation.x + dim.getWidth() > platform.getBounds().x + platform.getBounds().width ? platform.getBounds().x + platform.getBounds().width - dim.getWidth() - 1 : hintLocation.x),
						(float)(hintLocation.y - dim.getHeight()) - y);
				y += dim.getHeight();
			}
		}
	}
	
	/**
	 * Handle the event when the mouse button was clicked.
	 * 
	 * @param e The mouse event object.
	 */
	public void mouseClicked(MouseEvent e)
	{
		//Drilling down
		if (paper.getDrilldown() != null)
		{
			// Element 0 is the category and element 1 is the series.
			String[] drilldownGroup = paper.getDrilldownGroup();
			loadDrilldown(drilldownGroup[0], drilldownGroup[1]);
		}

		// The group, X and Z drilldowns are checked separately, so one click may trigger several.
		String xdim = paper.getXDim();
		if (xdim != null)
		{
			loadAxisXDrilldown(xdim);
		}
		String zdim = paper.getZDim();
		if (zdim != null)
		{
			loadAxisZDrilldown(zdim);
		}
	}

	/**
	 * Handle the event when the mouse was dragged.
	 * 
	 * @param e The event object.
	 */
	public void mouseDragged(MouseEvent e)
	{
		boolean scroll = false;
		switch (mode)
		{
		case 1:
			rotate(e);
			break;
		case 2:
			rotateSwapped(e);
			break;
		case 3:
			tilt(e);
			break;
		default:
			scroll = scroll(e);
			break;
		}
		// After a scroll the paper is reinitialised before it is located. Other modes only
		// relocate. lastPoint moves on every drag, so each delta is incremental.
		if (scroll)
		{
			paper.init();
			paper.locate();
			lastPoint = e.getPoint();
			repaint();
		}
		else
		{
			paper.locate();
			lastPoint = e.getPoint();
			repaint();
		}
	}

	/**
	 * Handle the event when the mouse was moved.
	 * 
	 * @param e The event object.
	 */
	public void mouseMoved(MouseEvent e)
	{
		// The hint is cleared on every move. The paper is checked after the legend, so a paper
		// hint replaces a legend hint at the same point.
		hintLabels = null;

		if (legend != null)
		{
			if (legend.getBounds().contains(e.getX(), e.getY()))
			{
				int x = e.getX() - legend.getBounds().x;
				int y = e.getY() - legend.getBounds().y;
				legend.hintText = legend.getHintValue(x, y);

				if (legend.hintText != null)
				{
					hintLocation = e.getPoint();

					String[] texts = legend.hintText;
					hintLabels = new ChartLabelBase[texts.length];
					for (int i = 0; i < texts.length; i++)
					{
						hintLabels[i] = new ChartLabelBase(texts[i]);
						hintLabels[i].setChartTextStyle(paper.getProperties()
								.getHintTextStyle());
					}
				}
				else
				{
					hintLabels = null;
				}
			}
			else
			{
				hintLabels = null;
			}
		}

		if (paper != null && paper.getBounds().contains(e.getX(), e.getY()))
		{
			int x = e.getX() - paper.getBounds().x;
			int y = e.getY() - paper.getBounds().y;
			paper.hintText = paper.getHintValue(x, y);

			if (paper.hintText != null)
			{
				hintLocation = e.getPoint();

				String[] texts = paper.hintText;
				hintLabels = new ChartLabelBase[texts.length];
				for (int i = 0; i < texts.length; i++)
				{
					hintLabels[i] = new ChartLabelBase(texts[i]);
					hintLabels[i].setChartTextStyle(hintStyle);
				}
			}
			else
			{
				hintLabels = null;
			}
		}

		this.repaint();
	}
	
	/**
	 * Tilts the chart by changing its X and Y angles.
	 * @param e The event object.
	 */
	private void tilt(MouseEvent e)
	{
		// Scaled by the shorter side. A 10 px drag on 300 px turns angle X by
		// round(10*360/300/π)=round(3.82)=4 degrees.
		float size = platform.getHeight() < platform.getWidth() ?
			platform.getHeight(): platform.getWidth();
		//first angle
		angles[0] += Math.round((float) ((float)(e.getX() - lastPoint.x) * 360 / size / Math.PI));
		// Only one wrap per step, and a value of exactly 360 is kept.
		angles[0] = angles[0] < 0 ? 360 + angles[0] : angles[0];
		angles[0] = angles[0] > 360 ? angles[0] - 360 : angles[0];
		//second angle
		angles[1] += Math.round((float) ((float)(lastPoint.y - e.getY()) * 180 / size / Math.PI));
		angles[1] = angles[1] > 90 ? 90 : angles[1];
		angles[1] = angles[1] < 0 ? 0 : angles[1];
		
		paper.properties.setAngleX(angles[0]);
		paper.properties.setAngleY(angles[1]);
	}
	/**
	 * Rotates the 3D chart by the mouse drag.
	 * @param e The event object.
	 */
	private void rotate(MouseEvent e)
	{
		// A fresh zeroed array, so += acts as assignment. Vertical drag turns about X and
		// horizontal drag about Y. A 10 px drag on width 400 gives 10*360/400/π≈2.86.
		float[] angle = new float[2];
		angle[0] += (float) (e.getY() - lastPoint.y) * 360
				/ (float) platform.getWidth()
				/ Math.PI;
		angle[1] += (float) (lastPoint.x - e.getX()) * 360
			/ (float) platform.getHeight()
			/ Math.PI;
		
		// delta is reset to identity before each step so only this drag's angles are multiplied
		// into rotation.
		delta.unit();
		delta.xrot(angle[0]);
		delta.yrot(angle[1]);
		rotation.mul(delta);
		
		paper.properties.setRotationMatrix(rotation.getMatrix());
	}
	
	/**
	 * Rotates the 3D chart by the mouse drag, with the axes swapped.
	 * @param e The event object.
	 */
	private void rotateSwapped(MouseEvent e)
	{
		float[] angle = new float[2];
		// Same as rotate, but horizontal drag turns about X and vertical drag about Y.
		angle[0] += (float) (lastPoint.x - e.getX()) * 360
				/ (float) platform.getHeight()
				/ Math.PI;
		angle[1] += (float) (e.getY() - lastPoint.y) * 360
			/ (float) platform.getWidth()
			/ Math.PI;
		
		delta.unit();
		delta.xrot(angle[0]);
		delta.yrot(angle[1]);
		rotation.mul(delta);
		
		paper.properties.setRotationMatrix(rotation.getMatrix());
	}
	
	/**
	 * Internal method can scroll the paper axis range.
	 * @param e The event object.
	 * @return true if the paper was scrolled, otherwise false. 
	 */
	private boolean scroll(MouseEvent e)
	{
		if(platform.getSimplePaper() == null)
			return false;

		int startMove = 0;
		int endMove = 0;
		// Horizontal drag, or vertical drag when the paper is a bench.
		int deltaLength = e.getX() - lastPoint.x;
		if (platform.getSimplePaper().isBench())
		{
			deltaLength = e.getY() - lastPoint.y;
		}		

		// Set in mousePressed: 0 moves the start handle, 1 moves the end handle, 2 moves both
		// (the thumb), and anything else moves nothing.
		switch (mousePosition)
		{
		case 0: 
			startMove = deltaLength;
			endMove = 0;
			break;
		case 1:
			startMove = 0;
			endMove = deltaLength;
			break;
		case 2:
			startMove = deltaLength;
			endMove = deltaLength;
			break;
		default:
			break;
		}
		// The move is applied only within the scrollbar's bounds. Otherwise false is returned and
		// mouseDragged only relocates.
		if (!platform.getSimplePaper().getScrollbar().isOutBounds(startMove, endMove))
		{
			platform.setMoveLenght(startMove, endMove);
			platform.getSimplePaper().locate();
			platform.getSimplePaper().setShowIndex();
			platform.getSimplePaper().getScrollbar().setMouseLoc(e.getX(), e.getY());
			return true;
		}
		return false;
	}
	
	public void mousePressed(MouseEvent e)
	{
		// The first drag delta is measured from the press point.
		lastPoint = e.getPoint();
		mousePosition = platform.getMousePosition(e.getX(),
				e.getY());
	}
	

	/**
	 * Load drill down file.
	 * @param categoryName the grand parent category (can be null)
	 * @param seriesName   the series which were clicked.
	 */
	public void loadDrilldown( String categoryName, String seriesName )
	{
		//fetch Applet reference
		Component applet = this.getParent();
		// Walks up to the enclosing applet for its context and document base.
		while(!(applet instanceof appletChart))
		{
			applet = applet.getParent();
		}
		
		if (applet != null)
		{
			try
			{
				String category = categoryName == null ? categoryName : categoryName.trim();
				String series = seriesName == null ? seriesName : seriesName.trim();
				
				URL url = null;
				AppletContext context = ((appletChart) applet).getAppletContext();
				URL base = ((appletChart) applet).getDocumentBase();
				String hyperlink = loader.getHyperLink();
				// A hyperlink pattern takes priority. Otherwise the prefix builds a file name, and
				// a map entry for the key overrides it.
				if(hyperlink != null && !hyperlink.equals(""))
				{
					url = new URL(parseHyperLink(hyperlink, category, series));
				}
				//build file name from the drill down prefix
				else if(drilldownPrefix != null)
				{
					// With prefix "sales", category "East" and series "Q1", this gives
					// "sales_East_Q1.html", resolved against the document base.
					String key = (category == null ? series : category + "_" + series);
					if(drilldownMap == null || drilldownMap.size() == 0)
					{
						String fileName = escapeFileName(this.drilldownPrefix + "_" + key + ".html");
						url = new URL(base, fileName);
						
					}
					else
					{
						String filePath = (String) drilldownMap.get(key);
						if(filePath != null)
						{
							// A mapped link is used as it is: a full URL, or a path resolved
							// against the document base.
							url = new URL(base, filePath);
						}
						else
						{
							String fileName = escapeFileName(this.drilldownPrefix + "_" + key + ".html");
							url = new URL(base, fileName);
						}
					}
				}
				if(url == null)
				{
					return;
				}
				//report drilling down single group
				if (series.equalsIgnoreCase("report")&& platform.getDataSetModel().getCategoryCount() == 1 && platform.getDataSetModel().isOneGroup())
				{
					return;
				}
				// "_self" replaces the applet's own frame, whereas axis drilldowns use "_top".
				context.showDocument(url, "_self");
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void loadAxisXDrilldown(String seriesName)
	{
		Component applet = this.getParent();
		while (!(applet instanceof appletChart))
		{
			applet = applet.getParent();
		}

		if (applet != null)
		{
			try
			{
				String series = seriesName == null ? seriesName : seriesName
						.trim();
				AppletContext context = ((appletChart) applet).getAppletContext();
				URL url = null;
				String hyperlink = loader.getXHyperLink();
				if (hyperlink != null && !hyperlink.equals(""))
				{
					url = new URL(parseXHyperLink(hyperlink, series));
				}
				if (url != null)
				{
					context.showDocument(url, "_top");
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
	
	}
	
	public void loadAxisZDrilldown(String seriesName)
	{
		Component applet = this.getParent();
		while (!(applet instanceof appletChart))
		{
			applet = applet.getParent();
		}

		if (applet != null)
		{
			try
			{
				String series = seriesName == null ? seriesName : seriesName.trim();
				AppletContext context = ((appletChart) applet).getAppletContext();
				URL url = null;
				String hyperlink = loader.getZHyperLink();
				if (hyperlink != null && !hyperlink.equals(""))
				{
					url = new URL(parseZHyperLink(hyperlink, series));
				}
				if (url != null)
				{
					context.showDocument(url, "_top");
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setDrilldownPrefix(String drilldownPrefix)
	{
		this.drilldownPrefix = drilldownPrefix;
	}
	
	public void setDrilldownMap(String drilldownMapParam)
	{
		// A null parameter leaves any earlier map unchanged.
		if(drilldownMapParam == null)
		{
			return;
		}
		drilldownMap = new Hashtable();
		//parse parameter string
		StringTokenizer stz = new StringTokenizer(drilldownMapParam, "^");
		
		// Tokens alternate key and path: "A^a.html^B^b.html" maps A to a.html and B to b.html.
		// Reading stops at the first missing token, so a final key without a path is not stored.
		while(true)
		{
			String key = null;
			String filePath = null;
			try
			{
				key = stz.nextToken();
				filePath = stz.nextToken();
				drilldownMap.put(key, filePath);
			}
			catch (NoSuchElementException e)
			{
				break;
			}
			
		}
		
	}
	
	/**
	 * Parse the X axis hyperlink.
	 * The first "@XDIM" is replaced by the given X value.
	 * 
	 * @param XHyperLinkParam
	 *            The hyperlink pattern.
	 * @param xValue
	 *            The X axis value.
	 */
	public static String parseXHyperLink(String XHyperLinkParam, String xValue)
	{
		StringBuffer stringBuffer = new StringBuffer(XHyperLinkParam);
		String target = "@XDIM";
		int begin = stringBuffer.toString().indexOf(target);
		if (begin != -1)
		{
			// 5 is the length of "@XDIM". Only the first occurrence is replaced, so
			// "r.jsp?x=@XDIM" with "East" becomes "r.jsp?x=East".
			stringBuffer.replace(begin, begin + 5, xValue);
		}
		return stringBuffer.toString();

	}
	
	/**
	 * Parse the Z axis hyperlink.
	 * The first "@ZDIM" is replaced by the given Z value.
	 * 
	 * @param ZHyperLinkParam
	 *            The hyperlink pattern.
	 * @param zValue
	 *            The value substituted for "@ZDIM".
	 */
	public static String parseZHyperLink(String ZHyperLinkParam,String zValue)
	{
		StringBuffer stringBuffer = new StringBuffer(ZHyperLinkParam);
		String target = "@ZDIM";
		int begin = stringBuffer.toString().indexOf(target);
		if (begin != -1)
		{
			// 5 is the length of "@ZDIM". Only the first occurrence is replaced.
			stringBuffer.replace(begin, begin + 5, zValue);
		}
		return stringBuffer.toString();
	}

	/**
	 * Parse parameters for DrilldownLinkOuter/Inner.
	 * The "@OUTER" is replaced by the category value, or by the series value
	 * when there is no category.
	 * The "@INNER" is replaced by the series value.
	 * 
	 * @param hyperLink
	 *            The hyperlink pattern.
	 */
	public static String parseHyperLink(String hyperLink, String categoryValue,
			String seriesValue)
	{
		StringBuffer stringBuffer = new StringBuffer(hyperLink);
		String target = "@OUTER";
		int begin = stringBuffer.toString().indexOf(target);
		while (begin != -1)
		{
			if (categoryValue != null)
			{
				// 6 is the length of "@OUTER" and "@INNER". With category null and series "Q1",
				// "d.html?o=@OUTER&i=@INNER" becomes "d.html?o=Q1&i=Q1".
				stringBuffer.replace(begin, begin + 6, categoryValue);
			}
			else
			{
				stringBuffer.replace(begin, begin + 6, seriesValue);
			}
			// The search resumes one past the start of the inserted value.
			begin = stringBuffer.toString().indexOf(target, begin + 1);			
		}

		if (categoryValue == null && begin != -1)
		{
			return stringBuffer.toString();
		}

		target = "@INNER";

		begin = stringBuffer.toString().indexOf(target);
		while (begin != -1)
		{
			stringBuffer.replace(begin, begin + 6, seriesValue);
			begin = stringBuffer.toString().indexOf(target, begin + 1);			
		}
		return stringBuffer.toString();
	}

	/**
	 * Replace characters that are invalid in file names with '-'.
	 * @param fileName the file name will be escaped.
	 */
	public static String escapeFileName(String fileName)
	{
		int size = fileName.length();
		char replacement = '-';
		char c;
		String escaped = fileName;
		for (int i = 0; i < size; i++)
		{
			c = fileName.charAt(i);
			if (c == '\\' || c == '/' || c == ':' || c == '*'
					|| c == '?' || c == '"' || c == '<' || c == '>'
					|| c == '|')
			{
				// Every occurrence of c is replaced, and the length is kept. "a/b:c" becomes
				// "a-b-c".
				escaped = escaped.replace(c, replacement);
			}
		}
		return escaped;
}
}
