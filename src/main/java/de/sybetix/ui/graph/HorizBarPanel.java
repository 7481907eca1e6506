/*
 * Lays out horizontal bars in a vertically scrolling stack: x values map to pixels through the
 * shared x range, while each bar's y comes from its list position plus a scroll offset. recalc
 * runs from paint after setChanged; it assigns the y positions, totals the stack height and
 * resizes the scrollbar. Dragging, the mouse wheel and the scrollbar all move the offset through
 * YOffset, which clamps it and keeps the scrollbar in step. The insets reserve room on the right
 * for the scrollbar, and export hides the scrollbar so the whole stack is written at full height.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;
import javax.swing.UIManager;

public class HorizBarPanel extends GraphPanel {
	
	/**
	 * Scroll offset in pixels, 0 or negative; a more negative value moves the bars up.
	 */
	class YOffset {
		private int offset;
		
		/**
		 * The offset is clamped between 0 and the value that puts the end of the stack at the
		 * bottom edge. With height 300, insets top 0 and bottom 20 and totalHeight 500, that bound
		 * is -220, so -300 becomes -220. When the stack fits, the bound is positive and the min
		 * turns it into 0.
		 */
		public void set(int offset, boolean scrollbarAdjust){
			// prevent scrolling beyond the last bar
			if (offset+totalHeight+(insets.top+insets.bottom)<getHeight())
				offset=getHeight()-(totalHeight+(insets.top+insets.bottom));			
			offset=Math.min(offset, 0);
			
			// set new offset and adjust scrollbar (if needed)
			if (this.offset != offset){
				this.offset=offset;
				// The scrollbar passes false because its value already matches.
				if (scrollbarAdjust)
					g_scrollBar.adjust();
				setChanged();
				repaint();
			}			
		}
		
		public void add(int diff, boolean scrollbarAdjust){
			set(offset+diff, scrollbarAdjust);
		}

	}
	
	class BarMouseListener implements MouseListener, MouseMotionListener, MouseWheelListener {
		
		/**
		 * Pointer y at the previous press or drag event.
		 */
		private int y1=0;
		
		public BarMouseListener(){
			super();
		}
		
		public void mouseClicked(MouseEvent e) {
				
		}

		public void mouseDragged(MouseEvent e) {
			// The bars follow the pointer: dragging down 5 pixels adds 5 to the offset.
			yoffset.add(-(y1-e.getY()),true);			
			y1=e.getY();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			y1=e.getY();
		}

		public void mouseReleased(MouseEvent e) {			
		}	
		
		public void mouseWheelMoved(MouseWheelEvent w){
			// The step is the height plus LINE_SPACE of the first bar whose top is at or below the
			// panel's top edge; one notch down subtracts that step from the offset.
			for (GraphElem ge : elems ){
				HorizBarElem elem=(HorizBarElem)ge;
				if (elem.getY()>=0){
					yoffset.add(-w.getWheelRotation()*(elem.getHeight()+LINE_SPACE), true);
					break; // break for loop
				}
			}			
		}
		
	}
	
	class BarComponentListener implements ComponentListener {
		
		public void componentResized(ComponentEvent e) {
			// The scrollbar's geometry depends on the panel size, so it is redone on each resize.
			g_scrollBar.resize();
		}

		public void componentHidden(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentShown(ComponentEvent e) {
		}
		
	}
	
	class BarScrollBar extends JScrollBar implements AdjustmentListener {
		
		/**
		 * Cleared while adjust sets the value, so the resulting event does not feed back into
		 * YOffset.
		 */
		boolean active=true;
		
		public BarScrollBar() {
			super(JScrollBar.VERTICAL);
			addAdjustmentListener(this);
		}		
		
		public void resize(){
			HorizBarPanel p=HorizBarPanel.this;
			// The scrollbar sits in the right inset, SCROLLBAR_GAP pixels past the plot area, and
			// spans the plot height. Its visible amount is that height and its maximum is the
			// stack height.
			this.setLocation(p.getWidth()-p.insets.right+SCROLLBAR_GAP,p.insets.top);
			this.setSize(SCROLLBAR_WIDTH,p.getHeight()-(p.insets.top+p.insets.bottom));
			this.setVisibleAmount(p.getHeight()-(p.insets.top+p.insets.bottom));
			this.setMinimum(0);
			this.setMaximum(totalHeight);			
		}
		
		public void adjust(){
			this.active=false;
			// The scrollbar value is the negated offset, so it counts up from 0.
			this.setValue(-yoffset.offset);
			this.active=true;
		}

		public void adjustmentValueChanged(AdjustmentEvent ev) {
			// Only TRACK events, such as dragging the thumb, move the offset.
			if (active && ev.getAdjustmentType()==AdjustmentEvent.TRACK){
				yoffset.set(-ev.getValue(),false);								
			}
		}
		
	}
	
	/**
	 * Sum of height plus LINE_SPACE over the enabled bars, computed in recalc.
	 */
	private int totalHeight=0;
	private ValueRange staticXRange=null;
	
	private BarScrollBar g_scrollBar=null;
	private YOffset yoffset=new YOffset();

	private static final int LINE_SPACE=2;
	/**
	 * Width taken from the current look and feel.
	 */
	private static final int SCROLLBAR_WIDTH=UIManager.getInt("ScrollBar.width");
	private static final int SCROLLBAR_GAP=3;
	
	public HorizBarPanel() {
		this(new ValueRange());
	}
	
	public HorizBarPanel(ValueRange xrange){
		super(xrange, new ValueRange());
		BarMouseListener listener=new BarMouseListener(); 
		addMouseListener(listener);
		addMouseMotionListener(listener);
		addMouseWheelListener(listener);
		addComponentListener(new BarComponentListener());
		this.add(g_scrollBar=new BarScrollBar());
		// Reapplies the inherited default insets so that the scrollbar margin is added on the
		// right.
		setInsets(insets);
	}
	
	public void add(HorizBarElem elem){
		super.add(elem);
		setChanged();
	}
	
	public int getMinX(HorizBarElem elem) {
		// Same mapping as getX, applied to the ends of the bar's own range.
		return getXFraction((elem.getMinXVal()-xrange.getMinVal())/xrange.getRange());
	}

	public int getMaxX(HorizBarElem elem) {
		return getXFraction((elem.getMaxXVal()-xrange.getMinVal())/xrange.getRange());
	}
	
	public void setYOffset(int offset){
		yoffset.set(offset, true);
	}
	
	public void clear() {
		super.clear();
		setYOffset(0);
	}
	
	public void export(String filename) throws SybetixException {
		setScrollBarVisible(false);
		// Saves the offset and scrolls to the top without moving the scrollbar, so that recalc
		// places the first bar at the top inset. The export height covers the whole stack, and the
		// finally block restores the offset and scrollbar even if export fails.
		int offset=yoffset.offset;
		yoffset.set(0, false);
		recalc();
		try {
			super.export(filename, getWidth(),  totalHeight+insets.top+insets.bottom);
		} finally {
			setScrollBarVisible(true);
			yoffset.set(offset, false);
			recalc();
		}
	}
	
	public void setInsets(Insets insets){
		// The argument is cloned before the margin is added, so the caller's object is not changed
		// and repeated calls do not add the margin twice.
		insets=(Insets)insets.clone();
		insets.right+=SCROLLBAR_WIDTH+SCROLLBAR_GAP;
		super.setInsets(insets);
	}
	
	/**
	 * Changes insets.right in place; each hide needs a matching show, or the margin shifts by
	 * SCROLLBAR_WIDTH+SCROLLBAR_GAP.
	 */
	public void setScrollBarVisible(boolean state) {
		if (state) {
			g_scrollBar.setVisible(true);		
			insets.right+=SCROLLBAR_WIDTH+SCROLLBAR_GAP;
		}else {
			g_scrollBar.setVisible(false);		
			insets.right-=SCROLLBAR_WIDTH+SCROLLBAR_GAP;
		}
	}
	
	public void setStaticXRange(ValueRange range) {
		// Null or invalid clears the override; otherwise recalc replaces the computed x range with
		// it.
		staticXRange=(range==null || !range.isValid()) ? null : range;
		setChanged();
		repaint();
	}
	
	protected void prepaint(Graphics g) {
		paintLines(g);
	}
	
	protected void postpaint(Graphics g) {
	}
	
	@Override
	protected void recalc(){
		recalcRanges();
		if (staticXRange!=null)
			xrange.set(staticXRange.getMinVal(), staticXRange.getMaxVal());
		totalHeight=0;
		for (GraphElem ge : elems){
			HorizBarElem elem=(HorizBarElem)ge;
			if (elem.isEnabled()) {
				// Disabled bars get no slot and take no space.
				elem.setY(totalHeight+yoffset.offset+insets.top);
				totalHeight+=elem.getHeight()+LINE_SPACE;
			}
		}
		g_scrollBar.resize();
	}
	
	private void paintLines(Graphics g){
		if (elems.size()>0){
			double vals[]=xrange.getIntermediaryValues(5);
			for (int i=0; i<vals.length; i++){
				g.setColor(LINE_COLOR);
				int x=getXFraction((vals[i]-xrange.getMinVal())/xrange.getRange());
				// Grid lines run from the top inset to the panel bottom, and labels use the bottom
				// edge as baseline.
				g.drawLine(x, insets.top, x, getHeight());
				g.setColor(Color.BLACK);
				// Whole values are labelled without decimals: 2.0 prints 2 and 2.5 prints 2.5.
				if ((int)vals[i] != vals[i]){
					g.drawString(Double.toString(vals[i]), x, getHeight());
				}else{				
					g.drawString(Integer.toString((int)vals[i]), x, getHeight());
				}
			}	
		}
	}
	
}
