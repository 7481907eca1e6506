/*
 * A coordinate point drawn as a filled disc in its element colour.
 */
package de.sybetix.ui.graph;

import java.awt.Graphics;

public class CircleCoordElem extends CoordElem
{
	private int radius = 0;
	
	public CircleCoordElem(CoordPanel panel, double xval, double yval,
			int diameter, String id)
	{
		super(panel, xval, yval, id);
		// Integer division: a diameter of 9 gives radius 4, so the disc is drawn 8 pixels wide.
		radius = diameter / 2;
	}
	
	@Override
	public void paint(Graphics g)
	{
		g.setColor(getBackground());
		g.fillOval(getX() - radius, getY() - radius, radius * 2, radius * 2);
	}
	
	/**
	 * Tests the bounding square, so corner points outside the disc but within radius on both axes
	 * still count as hits.
	 */
	@Override
	public boolean isHit(int x, int y)
	{
		if (Math.abs(getX() - x) <= radius && Math.abs(getY() - y) <= radius)
			return true;
		else
			return false;
	}
}
