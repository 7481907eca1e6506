/*
 * Abstract Swing canvas that maps data values onto pixels and paints a list of graph elements
 * inside an inset plot area. Each element passed to add widens the shared x and y ValueRanges, and
 * the getX/getY methods convert between values and screen coordinates using those ranges and the
 * insets. Painting first runs a pending recalc and draws the border. It then lets the subclass
 * draw behind, clips to the inner rectangle to paint the elements, and lets the subclass draw on
 * top. The same paint path is reused for printing and for EPS, PDF or SVG export after the panel
 * is temporarily resized.
 */
package de.sybetix.ui.graph;

import de.sybetix.appl.Environment;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;
import de.erichseifert.vectorgraphics2d.EPSGraphics2D;
import de.erichseifert.vectorgraphics2d.PDFGraphics2D;
import de.erichseifert.vectorgraphics2d.SVGGraphics2D;
import de.erichseifert.vectorgraphics2d.VectorGraphics2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class GraphPanel extends JPanel implements Printable, Cloneable {
	
	/**
	 * Scale factors relative to 72 dots per inch; print uses DPI_144, which draws at twice the
	 * printer's point resolution.
	 */
	public static final int DPI_72=1;
	public static final int DPI_144=2;
	public static final int DPI_288=4;
	
	public static final Color LINE_COLOR=Color.LIGHT_GRAY;
	public static final Color BORDER_COLOR=new Color(230, 230, 230);
	
	/**
	 * Last pointer position, updated only by GraphMouseListener on mouse moves; it stays -1 until
	 * the first move.
	 */
	protected int mousex=-1, mousey=-1;
	
	class GraphMouseListener implements MouseMotionListener {
		
		public GraphMouseListener() {
			
		}
		
		@Override
		public void mouseDragged(MouseEvent e) {
			
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			mousex=e.getX();
			mousey=e.getY();			
		}
		
	}
	
	protected ValueRange xrange=null, yrange=null;
	/**
	 * Pixel margins around the plot area, by default 20 on the left and 20 at the bottom; every
	 * value-to-pixel conversion subtracts them.
	 */
	protected Insets insets=new Insets(0, 20, 20, 0);
	
	protected ArrayList<GraphElem> elems=new ArrayList<GraphElem>();
	
	/**
	 * Set by setChanged; the next paint runs recalc once and clears it, so layout work waits until
	 * drawing.
	 */
	private boolean changed=false;
	
	public GraphPanel() {
		this(new ValueRange(), new ValueRange());
	}
	
	public GraphPanel(ValueRange xrange, ValueRange yrange) {
		// A null layout means children are not laid out automatically and must be positioned by
		// hand.
		super(null);
		this.xrange=xrange;
		this.yrange=yrange;
		this.setFocusable(true);
		this.setBackground(Color.WHITE);
		addMouseMotionListener(new GraphMouseListener());
	}
	
	/**
	 * Adds a keystroke and the corresponding action
	 */
	public void add(GraphKeyStroke stroke, Action action) {
		// The keystroke itself serves as the action key that links the InputMap to the ActionMap;
		// WHEN_IN_FOCUSED_WINDOW fires it whenever the window is focused, not only this panel.
		this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			stroke.getStroke(), stroke.getStroke());
		this.getActionMap().put(stroke.getStroke(), action);
	}
	
	public void add(GraphElem elem) {
		elems.add(elem);
		// Ranges grow here even for disabled elements; recalcRanges rebuilds them from enabled
		// elements only.
		elem.adjustRanges(xrange, yrange);
	}
	
	public ArrayList<GraphElem> getGraphElems() {
		return elems;
	}
	
	public GraphElem getGraphElem(int index) {
		return elems.get(index);
	}
	
	/**
	 * Finds out which pair (x, y) is in a graph element.
	 * It searches from last element to first element.
	 * 
	 * @param x screen coordinate (x-axis)
	 * @param y screen coordinate (y-axis)
	 * @return GraphElem if found or null
	 */
	public GraphElem find(int x, int y){				
		// Elements are painted in list order, so scanning backwards returns the topmost enabled
		// element under the point.
		for (int i=elems.size()-1; i >= 0; i--){
			GraphElem elem=elems.get(i);
			if (elem.isEnabled() && elem.isHit(x, y))
				return elem;
		}
		return null;
	}
	
	/**
	 * Collects every enabled hit, topmost first; an empty list means nothing was hit.
	 */
	protected ArrayList<GraphElem> findAll(int x, int y){
		ArrayList<GraphElem> found=new ArrayList<GraphElem>();
		for (int i=elems.size()-1; i >= 0; i--){
			GraphElem elem=elems.get(i);
			if (elem.isEnabled() && elem.isHit(x, y)) {
				found.add(elem);
			}
		}
		return found;
	}
	
	public double getMinXVal(){
		return xrange.getMinVal();
	}

	public double getMaxXVal(){
		return xrange.getMaxVal();
	}
	
	public double getMinYVal(){
		return yrange.getMinVal();
	}
	
	public double getMaxYVal(){
		return yrange.getMaxVal();
	}
	
	public ValueRange getXRange(){
		return xrange;
	}
	
	public ValueRange getYRange(){
		return yrange;
	}
	
	
	/**
	 * Converts x-value in screen coordinate (x)
	 */
	public int getX(double xval){
		// Example: width 220, insets left 20 and right 0, range 0..10: xval 5 gives fraction 0.5,
		// and 0.5*200+20 = 120.
		return getXFraction((xval-xrange.getMinVal())/xrange.getRange());				
	}
	
	public int getXFraction(double fraction) {
		return (int)(fraction*(getWidth()-(insets.left+insets.right))+insets.left);
	}
	
	public double getXVal(int x){
		// Inverse of getX: x=120 in that example gives (100/200)*10+0 = 5.
		return (double)(x-insets.left)/(getWidth()-(insets.left+insets.right))*xrange.getRange()+xrange.getMinVal();
	}
	
	/**
	 * Converts y-value in screen coordinate (y)
	 */
	public int getY(double yval){	
		return getYFraction((yval-yrange.getMinVal())/yrange.getRange());
	}
	
	public int getYFraction(double fraction) {
		// Screen y grows downward, so the fraction is inverted: height 120, insets top 0 and
		// bottom 20, fraction 0.25 gives 0.75*100+0 = 75.
		return (int)((1-fraction)*(getHeight()-(insets.top+insets.bottom))+insets.top);
	}
	
	public double getYVal(int y){
		// Inverse of getY, measured up from the bottom inset: y=75 with height 120 gives
		// (120-75-20)/100 = 0.25 of the range above the minimum.
		return (double)(getHeight()-y-insets.bottom)/(getHeight()-(insets.top+insets.bottom))*yrange.getRange()+yrange.getMinVal();
	}
	
	public void clear(){
		elems.clear();
		xrange.init();
		yrange.init();
	}

	/**
	 * Resets both ranges, then widens them only by enabled elements, so disabling an element and
	 * calling this can shrink the axes.
	 */
	public void recalcRanges() {
		xrange.init();
		yrange.init();
		for (GraphElem elem : elems) {
			if (elem.isEnabled())
				elem.adjustRanges(xrange,yrange);
		}
	}
	
	public void setChanged(){
		changed=true;
	}
	
	public void paint(Graphics g) {
		super.paintComponent(g);

		if (changed){
			recalc();
			changed=false;
		}

		g.setColor(BORDER_COLOR);
		Rectangle rect=getInnerClip();
		g.drawRect(rect.x, rect.y, rect.width, rect.height);
				
		// Subclass drawing here happens before clipping, so it can also use the margins.
		prepaint(g);
		
		Shape clip=g.getClip();
		// Elements are clipped to the inner rectangle so parts mapped outside the ranges stay out
		// of the margins; the previous clip is restored afterwards.
		g.setClip(rect);
		
		g.setFont(Environment.DEFAULT_FONT);
		for (GraphElem elem : elems) {
			if (elem.isEnabled() && elem.isVisible())
				elem.paint(g);
		}
		
		g.setClip(clip);
		
		postpaint(g);
		
		super.paintChildren(g);				
	}
	
	protected abstract void prepaint(Graphics g);
	
	protected abstract void postpaint(Graphics g);
	
	protected abstract void recalc();
	
	public int print(Graphics g, PageFormat pf, int pageno) throws PrinterException {
		
		int dpi=DPI_144;
		if (pageno!=0)
			return NO_SUCH_PAGE;
		
		Dimension size=getSize();    		
		// Imageable size is in points; multiplying by dpi 2 doubles the panel's pixel size, and
		// the 1/dpi scale below shrinks the drawing back onto the page.
		int width=(int)Math.round(pf.getImageableWidth()*dpi)-3, height=(int)Math.round(pf.getImageableHeight()*dpi)-3;		
		setSize(width,height);
		try{
			Graphics2D g2d=(Graphics2D)g;
			g2d.translate(pf.getImageableX(), pf.getImageableY());
			g2d.scale(1.0/dpi, 1.0/dpi);        	
			paint(g2d);		
		}catch (Exception ex) {
			throw new PrinterException(ex.getMessage());
		}
		setSize(size);						

		return Printable.PAGE_EXISTS;
	}
	
	public boolean checkExport(String filename) {
		return Utils.checkSuffixes(filename,new String[] {"eps","pdf","svg"});		  		  		
	}

	public void export(String filename, int width, int height) throws SybetixException {
		
		// Only eps, pdf and svg names pass, and the branch below picks its graphics backend by the
		// same suffixes.
		SybetixException.fire(checkExport(filename), "Filename must end with .eps, .pdf or .svg!");
		
		// Important: Save the old size of the canvas
		Dimension size=getSize();
		try {
			// The temporary size makes every coordinate conversion during paint map onto the
			// requested output size; finally restores it even on failure.
			setSize(width,height);
			
			// Initialize the vector graphics
			VectorGraphics2D g=null;
			if (filename.endsWith(".eps")) {
				g=new EPSGraphics2D(0,0,width,height);
			} else if (filename.endsWith(".pdf")) {
				g=new PDFGraphics2D(0,0,width,height);
			} else if (filename.endsWith(".svg")) {
				g=new SVGGraphics2D(0,0,width,height);
			}
			
			// Paint the scene
			paint(g);
			
			// Write the data to file
			FileOutputStream file=new FileOutputStream(filename);
			try {
				file.write(g.getBytes());
			} finally {
				file.close();
			}
		} catch (Exception ex) {
			// Any failure, including I/O, is converted to a SybetixException that names the file.
			throw SybetixException.convert(ex).addMessage(String.format("Cannot write to %s!", filename));
		} finally {
			// Set and validate the old size of the canvas
			setSize(size);
		}
	}
	
	/**
	 * Shifts the displayed value ranges by the given screen distances.
	 */
	public void move(int dx, int dy) {
		if (dx!=0||dy!=0){
			// A pixel shift becomes a value shift at the scale of getXVal: dx 20 on a 200 px inner
			// width with range 10 gives delta 1. Min and max move together, so the range width
			// stays the same.
			double delta=(double)dx/(getWidth()-(insets.left+insets.right))*xrange.getRange();			
			xrange.set(xrange.getMinVal()+delta, xrange.getMaxVal()+delta);
			delta=(double)dy/(getHeight()-(insets.top+insets.bottom))*yrange.getRange();			
			yrange.set(yrange.getMinVal()+delta, yrange.getMaxVal()+delta);
			repaint();
		}
	}
	
	public void reset() {
		recalcRanges();
		repaint();
	}
	
	public void zoom(double factor) {
		// Each side moves inward by factor times the range: factor 0.1 on 0..100 gives 10..90,
		// while a negative factor widens the range.
		double delta=factor*xrange.getRange();			
		xrange.set(xrange.getMinVal()+delta, xrange.getMaxVal()-delta);
		delta=factor*yrange.getRange();			
		yrange.set(yrange.getMinVal()+delta, yrange.getMaxVal()-delta);
		repaint();
	}
	
	public void setInsets(Insets insets){
		this.insets=insets;
	}
	
	public Rectangle getInnerClip(){
		// The plot area rectangle, used by paint both as border and as element clip.
		return new Rectangle(insets.left,insets.top,getWidth()-(insets.right+insets.left),getHeight()-(insets.bottom+insets.top));
	}
	
}
