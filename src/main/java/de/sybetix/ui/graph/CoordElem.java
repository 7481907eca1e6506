/*
 * A graph element anchored at one data point. It stores data values and asks its panel for the
 * pixel position on every call, so it follows zooming and panning without being updated.
 * Subclasses supply drawing and hit testing; the defaults here draw nothing and are never hit.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.ValueRange;

import java.awt.Graphics;

public abstract class CoordElem extends GraphElem
{
	private CoordPanel panel = null;
	private double xval = 0d;
	private double yval = 0d;
	
	public CoordElem(CoordPanel panel, double xval, double yval, String id)
	{
		super(id);
		this.panel = panel;
		this.xval = xval;
		this.yval = yval;
	}
	
	/**
	 * Passes its coordinates to the ranges so that the panel's axes can cover this point.
	 */
	@Override
	public void adjustRanges(ValueRange xrange, ValueRange yrange)
	{
		xrange.add(xval);
		yrange.add(yval);
	}
	
	@Override
	public boolean isHit(int x, int y)
	{
		return false;
	}
	
	@Override
	public boolean isVisible()
	{
		return true;
	}
	
	@Override
	public void paint(Graphics g)
	{
	}
	
	public final double getXVal()
	{
		return xval;
	}
	
	public final double getYVal()
	{
		return yval;
	}
	
	public final int getX()
	{
		return panel.getX(this);
	}
	
	public final int getY()
	{
		return panel.getY(this);
	}
	
	protected CoordPanel getPanel()
	{
		return panel;
	}
}
