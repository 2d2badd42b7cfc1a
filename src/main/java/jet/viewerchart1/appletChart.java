/*
 * Hosts the chart as an applet: init builds a ChartPanel from the chartValue parameter, gives it
 * the drilldown prefix and map parameters, and installs it as the content pane. Mouse press,
 * click, drag and move events on the applet are forwarded to the panel; release, enter and exit do
 * nothing.
 */
package jet.viewerchart1;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JApplet;

public class appletChart extends JApplet implements MouseListener, MouseMotionListener
{
	//launcher chart panel
	private  ChartPanel	chartPanel;
		
	public appletChart()
	{
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.repaint();
	}

	public void init()
	{
		chartPanel = new ChartPanel();

		chartPanel.init(this.getParameter("chartValue"));		
		try
		{
			chartPanel.setDrilldownPrefix(getParameter( "DrilldownPrefix" ));
		}
		catch(Exception e)
		{}
		try
		{
			chartPanel.setDrilldownMap(getParameter( "DrillDownMap" ));
		}
		catch(Exception e)
		{}
		this.setContentPane(chartPanel);
		this.setVisible(true);
	}
	
	//--------------- Mouse Listener -----------------
	public void mouseClicked(MouseEvent e)
	{
		chartPanel.mouseClicked(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		chartPanel.mouseDragged(e);
	}

	public void mouseMoved(MouseEvent e)
	{
		chartPanel.mouseMoved(e);
	}
	
	/**
	 * The press stores the start point and scroll area that the panel's drag handling reads, so it
	 * must reach the panel before any drag.
	 */
	public void mousePressed(MouseEvent e)
	{
		chartPanel.mousePressed(e);
	}
	
	public void mouseReleased(MouseEvent e){}
	
	public void mouseEntered(MouseEvent e){}
	
	public void mouseExited(MouseEvent e){}
	
	//--------------- Mouse Listener END -------------
}
