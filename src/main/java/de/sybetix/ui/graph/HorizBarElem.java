package de.sybetix.ui.graph;

import de.sybetix.utils.ValueRange;

/**
 * Bar spanning its own x range. Its height is fixed by the caller, and its y position is assigned
 * by the panel's recalc.
 */
public abstract class HorizBarElem extends GraphElem {
	
	protected HorizBarPanel panel=null;
	
	private ValueRange xrange=null;
	private int height=0;
	private int y=0;
	
	public HorizBarElem(HorizBarPanel panel, ValueRange xrange, int height, String id) {
		super(id);
		this.panel=panel;
		this.xrange=xrange;
		this.height=height;
	}
	
	/**
	 * Adjusts the value of particular GraphElem in terms of the minimum and maximum of x and y values,
	 * both by reference.
	 * @param xrange range of x values by reference
	 * @param yrange range of y values by reference
	 */
	public void adjustRanges(ValueRange xrange, ValueRange yrange){
		// Only the x range is widened, because bars get their vertical position from stacking and
		// not from values.
		xrange.add(this.xrange);
	}
	
	/**
	 * For efficiency we should test if an element is visible in the panel,
	 * so that we do not unneccessary paint it. If this method returns true
	 * then a particular element must be painted.
	 * @return true or false wether the element is visible or not
	 */
	public boolean isVisible() {
		// The bar is visible if any part of it overlaps 0..panel height.
		if (y+height<0 || y>panel.getHeight())
			return false;
		else
			return true;		
	}
	
	public final int getHeight(){
		return height;
	}
	
	public final double getMinXVal(){
		return xrange.getMinVal();
	}

	public final double getMaxXVal(){
		return xrange.getMaxVal();
	}
	
	public final int getMinX(){
		return panel.getMinX(this);
	}
	
	public final int getMaxX(){
		return panel.getMaxX(this);
	}
	
	public final int getY() {
		return y;
	}
	
	public void setHeight(int height){
		this.height=height;
		// Marks the panel so that the next paint restacks the bars and recomputes ranges.
		panel.setChanged();
	}
	
	public void setXRange(ValueRange range){
		xrange=range;
		panel.setChanged();
	}

	protected void setY(int y) {
		this.y=y;
	}
		
}
