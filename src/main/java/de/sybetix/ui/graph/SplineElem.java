/*
 * Draws a curve through y values spread evenly over an x range, as one element of a coordinate
 * panel. The constructor pads the values. adjustRanges widens the panel's shared ranges and the
 * element's own ranges, and isVisible tests those own ranges against the panel size. paint draws
 * the curve as short straight lines, one Catmull-Rom segment between each pair of neighbouring
 * values.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;

public class SplineElem extends GraphElem
{
	private CoordPanel panel	 	= null;
	private double[] yvalues		= null;
	private ValueRange range		= null;
	private int points				= 0;
	
	private ValueRange xrangeElem	= new ValueRange();
	private ValueRange yrangeElem	= new ValueRange();
	
	public SplineElem(CoordPanel panel, ValueRange range, double[] yvalues, int points, String id)
	{
		super(id);
		this.panel = panel;
		this.range = range;
		this.points = points;
		
		// The first and last values are repeated at the ends so every original value has a
		// neighbour on each side and the curve starts and ends at the real end values.
		this.yvalues = new double[yvalues.length + 2];
		System.arraycopy(yvalues, 0, this.yvalues, 1, yvalues.length);
		this.yvalues[0] 						= yvalues[0];
		this.yvalues[this.yvalues.length - 1] 	= yvalues[yvalues.length - 1];
	}

	public void adjustRanges(ValueRange xrange, ValueRange yrange)
	{
		xrange.add(range);
		xrangeElem.add(range);
		
		for (double yval : yvalues)
		{
			yrange.add(yval);
			yrangeElem.add(yval);
		}
	}
	
	public boolean isHit(int x, int y)
	{
		return false;
	}
	
	public boolean isVisible()
	{
		if (panel.getX(xrangeElem.getMaxVal()) >= 0 &&
			panel.getX(xrangeElem.getMinVal()) <= panel.getWidth() &&
			panel.getY(yrangeElem.getMinVal()) > 0 &&
			panel.getY(yrangeElem.getMaxVal()) <= panel.getHeight())
		{
			return true;
		}
		return false;
	}
	
	public void paint(Graphics g)
	{
		Color c = g.getColor();
		Color c2 = getBackground();
		g.setColor(c2 != null ? c2 : Color.BLACK);
		
		// There is one segment per pair of original values, each split into points + 1 lines. For
		// example, 3 values (5 after padding) with points = 3 give 2 segments of 4 lines, dx =
		// range / 8 and dt = 0.25.
		double dx = range.getRange() / ((yvalues.length - 3) * (points + 1));
		double dt = 1D / (points + 1);
		double x1 = range.getMinVal(), y1 = yvalues[1], x2 = 0, y2 = 0; 
		for (int i = 0; i < yvalues.length - 3; i++)
		{
			x2 = x1;
			double t = dt;
			for (int k = 0; k <= points; k++)
			{
				// t runs from dt up to exactly 1, where calc returns the next original value, so
				// segments join without gaps.
				y2 = calc(t, yvalues[i], yvalues[i + 1], yvalues[i + 2], yvalues[i + 3]);
				g.drawLine(panel.getX(x1), panel.getY(y1), panel.getX(x2 += dx), panel.getY(y2));
				x1 = x2; y1 = y2;
				t += dt;
			}
		}
		g.setColor(c);
	}
	
	/**
	 * Catmull-Rom interpolation from v1 at t = 0 to v2 at t = 1, with v0 and v3 shaping the
	 * slopes.
	 */
	private double calc(double t, double v0, double v1, double v2, double v3)
	{
		return 0.5D * 
					(
						 2D * v1 
					+	(-v0 + v2)										* t 
					+	( 2D * v0 - 5D * v1 + 4D * v2 -  v3)			* (t * t) 
					+	(-v0 + 3D * v1 - 3D * v2 + v3) 				* (t * t * t)
					);
	}
}
