package de.sybetix.ui.graph;

import java.awt.Graphics;

public class CrossCoordElem extends CoordElem
{
	private int size = 0;
	
	public CrossCoordElem(CoordPanel panel, double xval, double yval, int size,
			String id)
	{
		super(panel, xval, yval, id);
		this.size = size / 2;
	}
	
	@Override
	public void paint(Graphics g)
	{
		g.setColor(getBackground());
		g.drawLine(getX() - size, getY(), getX() + size, getY());
		g.drawLine(getX(), getY() - size, getX(), getY() + size);
	}
	
	@Override
	public boolean isHit(int x, int y)
	{
		if (Math.abs(getX() - x) <= size && Math.abs(getY() - y) <= size)
			return true;
		else
			return false;
	}
}
