/*
 * A bar drawn as a filled rectangle from its minimum to maximum x, at its row's y and height.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.ValueRange;

import java.awt.Graphics;

public class RectHorizBarElem extends HorizBarElem {
	
	public RectHorizBarElem(HorizBarPanel panel, ValueRange xrange, int height, String id) {
		super(panel, xrange, height, id);
	}
	
	@Override
	public boolean isHit(int x, int y) {
		// Inclusive edges match the filled area.
		if (getMinX()<=x && x<=getMaxX() && getY()<=y && y<=getY()+getHeight())
			return true;
		else
			return false;
	}
	
	@Override
	public void paint(Graphics g) {	
		g.setColor(getBackground());		
		g.fillRect(getMinX(), getY(), getMaxX()-getMinX(), getHeight());
	}

}
