/*
 * Exercises the chart applet's link-pattern helpers, its properties loaders and, when a display
 * exists, the running applet. The loader tests turn the chart text into a parameter map with
 * ChartTextProConverter. The applet tests pass the same text as the chartValue parameter of Host,
 * which is both stub and context. Host serves file:/doc/index.html as the document base and
 * records each showDocument call in shown as "url target". Interaction tests send synthetic mouse
 * events straight to the applet, then compare the pixels of off-screen paints or read what Host
 * recorded.
 */
package jet.viewerchart1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import chart.ChartDefinition;
import chart.ChartPlatform;
import chart.data.ChartTypeInfo;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.ie.ChartTextProConverter;

import org.junit.Test;

public class ChartPanelTest
{
	/**
	 * Two rows of three values, matching the three categories and two series that the loader test
	 * counts.
	 */
	static final String AREA = "Width=400\nHeight=300\nChartType=Area 2-D\nCategories=Jan,Feb,Mar\n"
			+ "Series=East,West\nValues=Sales\nData=10,20,30;5,15,25\n";

	@Test
	public void hyperlinkPatternsAndFileNames()
	{
		// @OUTER and @INNER take the two given values; with a null outer value, the next assertion
		// expects the inner value in both places.
		assertEquals("d.html?o=East&i=Q1", ChartPanel.parseHyperLink("d.html?o=@OUTER&i=@INNER", "East", "Q1"));
		assertEquals("d.html?o=Q1&i=Q1", ChartPanel.parseHyperLink("d.html?o=@OUTER&i=@INNER", null, "Q1"));
		// Only the first @XDIM is replaced; the second stays as written.
		assertEquals("r.jsp?x=East&y=@XDIM", ChartPanel.parseXHyperLink("r.jsp?x=@XDIM&y=@XDIM", "East"));
		assertEquals("r.jsp?z=West", ChartPanel.parseZHyperLink("r.jsp?z=@ZDIM", "West"));
		// Each of '/', ':' and '?' becomes '-'.
		assertEquals("a-b-c-d.html", ChartPanel.escapeFileName("a/b:c?d.html"));
	}

	@Test
	public void loaderBuildsPlatformFromChartValue() throws Exception
	{
		ChartAppletPropertiesLoader loader = new ChartAppletPropertiesLoader(
				new ChartTextProConverter(AREA + "DrilldownLink=d.html?c=@OUTER").convert());
		// The loader is initialised before its platform is read, and the platform is initialised
		// and laid out before its width and data model are checked.
		loader.init();
		ChartPlatform platform = loader.getChartPlatform();
		platform.init();
		platform.locate();
		assertEquals(400, platform.getWidth());
		assertEquals(3, ChartTypeInfo.getPrimType(platform.getChartDefinition().getChartDataSetInfos()[0].getChartType()));
		assertEquals(3, platform.getDataSetModel().getCategoryCount());
		assertEquals(2, platform.getDataSetModel().getSeriesCount());
		// The pattern comes back unfilled; no XDrilldownLink was given, so the X link is null.
		assertEquals("d.html?c=@OUTER", loader.getHyperLink());
		assertNull(loader.getXHyperLink());
	}

	@Test
	public void versionedChartValueReadsWrittenDefinition() throws Exception
	{
		// A radar definition differs from AREA's area ChartType, so the comparison below shows
		// which source the versioned loader used.
		ChartDefinition definition = new ChartDefinition("Categories", "Series");
		List values = new ArrayList();
		values.add(new String[] { "0", "Sales", "Sales" });
		definition.addType("Radar 2-D", values, false);
		Map parameters = new ChartTextProConverter("Version=7.2.3\nChartDefinition=" + definition.writeToString()
				+ "\n" + AREA).convert();
		ChartAppletPropertiesLoader loader = new ChartAppletPropertiesLoader723(parameters);
		loader.init();
		// The definition comes from its written text, not from ChartType.
		assertEquals(definition.writeToString(), loader.getChartPlatform().getChartDefinition().writeToString());
	}

	@Test
	public void appletShowsTipsAndDrillsDown() throws Exception
	{
		// Needs a real display; headless runs skip the test instead of failing it.
		assumeFalse(GraphicsEnvironment.isHeadless());
		// With the prefix "sales", drill-down pages are expected as sales_<series>_<category>.html
		// beside the document base, as the regex below checks.
		Host host = new Host(AREA, "DrilldownPrefix", "sales");
		appletChart applet = host.start();
		// Hover and click over the chart until an item opens its drill-down page.
		Point item = null;
		// Scans a 4-pixel grid, at most 100 by 75 points, and stops at the first point whose click
		// makes Host record a page.
		for (int y = 0; y < 300 && item == null; y += 4)
			for (int x = 0; x < 400 && item == null; x += 4)
				item = host.click(applet, new Point(x, y)) ? new Point(x, y) : null;
		assertNotNull("no item opens a page", item);
		String shown = (String) host.shown.get(0);
		assertTrue(shown, shown.matches("file:/doc/sales_(East|West)_(Jan|Feb|Mar)\\.html _self"));
		// The tip at the item is painted over the chart.
		BufferedImage withTip = paint(applet);
		applet.mouseMoved(event(applet, MouseEvent.MOUSE_MOVED, new Point(1, 1)));
		assertFalse(Arrays.equals(pixels(withTip), pixels(paint(applet))));

		// A map entry for the item's key opens its own link; a link pattern wins over both.
		String key = shown.substring("file:/doc/sales_".length(), shown.indexOf(".html"));
		host = new Host(AREA, "DrilldownPrefix", "sales");
		// The map is a '^'-separated list of key and link pairs; the unrelated Other pair comes
		// first, so the lookup has to get past it.
		host.parameters.put("DrillDownMap", "Other^other.html^" + key + "^http://localhost/" + key + ".html");
		host.click(host.start(), item);
		assertEquals("http://localhost/" + key + ".html _self", host.shown.get(0));
		host = new Host(AREA + "DrilldownLink=http://localhost/d?o=@OUTER&i=@INNER", "DrilldownPrefix", "sales");
		host.click(host.start(), item);
		// For key East_Jan, replacing '_' gives East&Jan and the first '&' then becomes "&i=",
		// giving o=East&i=Jan.
		assertEquals("http://localhost/d?o=" + key.replace('_', '&') .replaceFirst("&", "&i=") + " _self", host.shown.get(0));
	}

	@Test
	public void axisLabelsOf3DChartsOpenTheirLinks()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		// Axis labels of this 3-D chart, not its data items, are expected to open the X and Z
		// patterns with target _top.
		Host host = new Host("Width=400\nHeight=300\nChartType=Depth Bar 3-D\nCategories=Jan,Feb\nSeries=East,West\n"
				+ "Values=Sales\nData=12,18;8,11\nXDrilldownLink=http://localhost/m?x=@XDIM\n"
				+ "ZDrilldownLink=http://localhost/r?z=@ZDIM", "DrilldownPrefix", null);
		appletChart applet = host.start();
		List opened = new ArrayList();
		// Each click's pages are collected and shown is then cleared, because click reports only
		// whether shown is empty.
		for (int y = 0; y < 300; y += 3)
			for (int x = 0; x < 400; x += 3)
			{
				host.click(applet, new Point(x, y));
				opened.addAll(host.shown);
				host.shown.clear();
			}
		// Jan's X label and West's Z label must each be hit somewhere on the 3-pixel grid.
		assertTrue(opened.toString(), opened.contains("http://localhost/m?x=Jan _top") && opened.contains("http://localhost/r?z=West _top"));
	}

	@Test
	public void dragsRotateTiltAndScroll()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String data = "Categories=Jan,Feb,Mar,Apr\nSeries=East,West\nValues=Sales\nData=12,18,15,22;8,11,14,12\n";
		// A drag from the centre should change the paint of both 3-D charts and of the pie.
		assertTrue(dragChanges("ChartType=Bar 3-D\n" + data, 200, 150));
		assertTrue(dragChanges("ChartType=Bench 3-D\n" + data, 200, 150));
		assertTrue(dragChanges("ChartType=Pie 2-D\n" + data, 200, 150));
		// The scroll strip lies under the chart: one of its points moves the shown categories.
		boolean scrolled = false;
		// Steps up from near the bottom edge, 4 pixels at a time, until a drag there changes the
		// picture; ScrollLabelCount=2 is set against four categories.
		for (int y = 296; y > 200 && !scrolled; y -= 4)
			scrolled = dragChanges("ChartType=Area 2-D\nScrollChart=true\nScrollLabelCount=2\n" + data, 60, y);
		assertTrue(scrolled);
		// With Version set, the pie of the written definition is shown (and tilts), not ChartType's area.
		ChartDefinition pie = new ChartDefinition("Categories", "Series");
		pie.addType("Pie 2-D", Arrays.asList(new Object[] { new String[] { "0", "Sales", "Sales" } }), false);
		assertTrue(dragChanges("Version=7.2.3\nChartDefinition=" + pie.writeToString() + "\nChartType=Area 2-D\n" + data, 200, 150));
		// The same drag on a plain 2-D area chart leaves the paint unchanged, which gives the
		// versioned pie result its meaning.
		assertFalse(dragChanges("ChartType=Area 2-D\n" + data, 200, 150));
	}

	/**
	 * Starts a fresh applet and paints it, presses at (x, y), drags 40 pixels right and 30 up,
	 * then reports whether any pixel differs.
	 */
	static boolean dragChanges(String chartValue, int x, int y)
	{
		appletChart applet = new Host("Width=400\nHeight=300\n" + chartValue, "DrilldownPrefix", null).start();
		BufferedImage before = paint(applet);
		applet.mousePressed(event(applet, MouseEvent.MOUSE_PRESSED, new Point(x, y)));
		applet.mouseDragged(event(applet, MouseEvent.MOUSE_DRAGGED, new Point(x + 40, y - 30)));
		return !Arrays.equals(pixels(before), pixels(paint(applet)));
	}

	static BufferedImage paint(appletChart applet)
	{
		// 400 by 300 matches the size that start gives the content pane.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		applet.getContentPane().paint(g);
		g.dispose();
		return image;
	}

	static int[] pixels(BufferedImage image)
	{
		// Reads the whole image as packed RGB ints with a row stride equal to the width, so two
		// arrays compare pixel for pixel.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	static MouseEvent event(appletChart applet, int id, Point p)
	{
		// The applet is the source; time and modifiers are 0, the click count is 1 and it is not a
		// popup trigger.
		return new MouseEvent(applet, id, 0, 0, p.x, p.y, 1, false);
	}

	/** The applet's host for a test: its parameters, document base and the documents it shows. */
	static class Host implements AppletStub, AppletContext
	{
		Map parameters = new HashMap();
		List shown = new ArrayList();

		Host(String chartValue, String name, String value)
		{
			parameters.put("chartValue", chartValue);
			// The extra pair, such as DrilldownPrefix, sits beside chartValue; a null value is
			// stored and returned as null by getParameter.
			parameters.put(name, value);
		}

		/** Moves the mouse to the point and clicks it; true when a page was shown. */
		boolean click(appletChart applet, Point p)
		{
			applet.mouseMoved(event(applet, MouseEvent.MOUSE_MOVED, p));
			applet.mouseClicked(event(applet, MouseEvent.MOUSE_CLICKED, p));
			// Counts any page recorded so far, not only from this click, so callers clear shown or
			// use a new Host.
			return !shown.isEmpty();
		}

		appletChart start()
		{
			appletChart applet = new appletChart();
			// Set before init, so parameters read during init come from this Host.
			applet.setStub(this);
			applet.init();
			applet.getContentPane().setSize(400, 300);
			// Shown once, as the host does before any mouse event.
			paint(applet);
			return applet;
		}

		public boolean isActive() { return true; }
		public URL getDocumentBase() { return url("file:/doc/index.html"); }
		public URL getCodeBase() { return getDocumentBase(); }
		public String getParameter(String name) { return (String) parameters.get(name); }
		public AppletContext getAppletContext() { return this; }
		public void appletResize(int width, int height) {}
		public AudioClip getAudioClip(URL url) { return null; }
		public Image getImage(URL url) { return null; }
		public Applet getApplet(String name) { return null; }
		public Enumeration getApplets() { return null; }
		/**
		 * Pages opened without a target are recorded with _blank, so every entry has the "url
		 * target" form.
		 */
		public void showDocument(URL url) { shown.add(url + " _blank"); }
		public void showDocument(URL url, String target) { shown.add(url + " " + target); }
		public void showStatus(String status) {}
		public void setStream(String key, InputStream stream) {}
		public InputStream getStream(String key) { return null; }
		public Iterator getStreamKeys() { return null; }

		static URL url(String spec)
		{
			try
			{
				return new URL(spec);
			}
			catch (Exception e)
			{
				// Rethrows the checked failure unchecked, so getDocumentBase can call url without
				// a throws clause.
				throw new IllegalArgumentException(e);
			}
		}
	}
}
