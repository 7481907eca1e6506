/*
 * Plots how densely a set of values is spread, using a window of fixed width slid across the
 * sorted values. display counts the values at each window position and adds the results as one
 * polygon. prepaint draws a bar one window wide. postpaint draws a header with the info text,
 * window settings and current time.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.Logger;
import de.sybetix.utils.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Arrays;

public class WindowGraph extends CoordPanel
{
	private Double[] values 	= null;
	private String info			= null;
	private int wcount			= 0;
	private double wwidth		= 0;
	
	public WindowGraph()
	{
		setBackground(Color.WHITE);
		setInsets(new Insets(30, 50, 20, 5));
	}
	
	public void display(Double[] v, int wcount, double wwidth)
	{
		Logger.info("Preparing values for display ...");
		clear();
		this.wcount = wcount;
		this.wwidth	= wwidth;
		
		// Sorts a copy so the caller's array keeps its order. The array must not be empty, since
		// its first and last entries give min and max.
		Double[] ds = v.clone();
		Arrays.sort(ds);
		values = ds;
		
		double min = ds[0];
		double max = ds[ds.length - 1];
		// The step makes the last window end at max: min 0, max 10, width 2 and 5 windows give
		// starts 0, 2, 4, 6 and 8.
		double dx = (max - min - wwidth) / (wcount - 1);
		double x = min;
		PolygonValuePair[] pairs = new PolygonValuePair[wcount];
		for (int i = 0; i < pairs.length; i++)
		{
			int count = 0;
			// Stops at the first value past the window because the array is sorted. Windows are
			// half-open, counting x <= value < x + wwidth.
			for (int k = 0; k < ds.length && ds[k] < x + wwidth; k++)
			{
				if (x <= ds[k]) 
				{
					count++;
				}
			}
			pairs[i] 		= new PolygonValuePair();
			pairs[i].xval	= x + wwidth / 2D;
			// Divides by the density of an even spread, so 1 means average: 100 values over 0..10
			// with 20 in a window of width 2 give 20 / 2 / 10 = 1.
			pairs[i].yval	= count / wwidth / (v.length / (max - min));
			x += dx;
		}
		
		try { add(new PolygonElem(this, pairs, null)); }
		catch (Exception e) { Logger.error(e); }
		
		repaint();
		
		Logger.info("");
	}
	
	public double getWWidth()
	{
		return wwidth;
	}
	
	public Double[] getValues()
	{
		return values;
	}
	
	public void setInfo(String info)
	{
		this.info = info;
	}
	
	protected void prepaint(Graphics g)
	{
		super.prepaint(g);
		
		if (xrange.isValid())
		{
			Color c = g.getColor();
			
			g.setColor(Color.BLACK);
			
			double minval = xrange.getMinVal();
			// Draws a bar one window long, 5 pixels right of the axis start, with short ticks at
			// both ends.
			g.drawLine(getX(minval) + 5, insets.top + 5, getX(minval + wwidth) + 5, insets.top + 5);
			g.drawLine(getX(minval) + 5, insets.top + 3, getX(minval) + 5, insets.top + 7);
			g.drawLine(getX(minval + wwidth) + 5, insets.top + 3, getX(minval + wwidth) + 5, insets.top + 7);
			
			g.setColor(c);
		}
	}
	
	protected void postpaint(Graphics g)
	{
		super.postpaint(g);
		
		Color c = g.getColor();

		g.setColor(Color.BLACK);
		
		g.drawString(String.format("%s [wc=%d, ws=%f]", info != null ? info : "?", wcount, wwidth), 5, 20);
		String time = Utils.getCurrentTime();
		g.drawString(time, getWidth() - g.getFontMetrics().stringWidth(time) - 5, 20);
		
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(5, 23, getWidth() - 5, 23);
		
		g.setColor(c);
	}
}
