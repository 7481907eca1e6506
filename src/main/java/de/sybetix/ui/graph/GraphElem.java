/*
 * A base class for elements drawn on a graph panel. Each element has an id, an optional colour-map
 * lookup and an enabled flag. Subclasses define how the element widens the axis ranges, paints
 * itself and is hit.
 */
package de.sybetix.ui.graph;

import de.sybetix.ui.ColorMap;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public abstract class GraphElem extends JComponent
{
	private String id = null;
	private ColorMap colormap = null;
	private String cmapid = null;
	private boolean enabled = true;
	
	public GraphElem(String id)
	{
		this.id = id;
	}
	
	/**
	 * Uses the colour-map entry for cmapid when a map is set and yields a colour; otherwise it
	 * uses the component's own background.
	 */
	public Color getBackground()
	{
		Color c = null;
		
		if (colormap != null)
			c = colormap.get(cmapid);
		
		return c != null ? c : super.getBackground();
	}
	
	public String getId()
	{
		return id;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public abstract void adjustRanges(ValueRange xrange, ValueRange yrange);
	
	public abstract boolean isHit(int x, int y);
	
	public abstract boolean isVisible();
	
	public abstract void paint(Graphics g);
	
	public void setColorMap(ColorMap map, String cmapid)
	{
		this.colormap = map;
		this.cmapid = cmapid;
	}
	
	/**
	 * Only stores the flag and triggers no repaint, so callers must repaint themselves, as
	 * DeleteAction does.
	 */
	public void setEnabled(boolean state)
	{
		enabled = state;
	}
}
