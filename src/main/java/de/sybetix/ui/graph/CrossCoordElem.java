/*
 * A coordinate point drawn as a plus sign in its element colour.
 */
package de.sybetix.ui.graph;

import java.awt.Graphics;

public class CrossCoordElem extends CoordElem
{
	private int halfsize = 0;
	
	public CrossCoordElem(CoordPanel panel, double xval, double yval, int size,
			String id)
	{
		super(panel, xval, yval, id);
		// A size of 7 gives halfsize 3, so each stroke spans 7 pixels centred on the point; an
		// even size of 8 also gives 7.
		halfsize = size / 2;
	}
	
	@Override
	public void paint(Graphics g)
	{
		g.setColor(getBackground());
		g.drawLine(getX() - halfsize, getY(), getX() + halfsize, getY());
		g.drawLine(getX(), getY() - halfsize, getX(), getY() + halfsize);
	}
	
	/**
	 * The hit area is the square of side twice halfsize around the centre, not just the two
	 * strokes.
	 */
	@Override
	public boolean isHit(int x, int y)
	{
		if (Math.abs(getX() - x) <= halfsize && Math.abs(getY() - y) <= halfsize)
			return true;
		else
			return false;
	}
}
