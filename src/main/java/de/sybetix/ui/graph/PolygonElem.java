/*
 * Draws an open polyline through two or more data points and hit-tests it within DISTANCE pixels.
 * adjustRanges widens the panel's ranges and also the element's own bounds, and isVisible uses
 * those bounds to skip polylines lying fully outside the panel. isHit checks each vertex, then
 * sampled points along each segment.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.ValueRange;

import java.awt.Graphics;

public class PolygonElem extends GraphElem {
	
	private CoordPanel panel=null;
	private PolygonValuePair[] values=null;

	private static final double DISTANCE=5;
	
	private ValueRange xrangeElem=new ValueRange();
	private ValueRange yrangeElem=new ValueRange();
	
	public PolygonElem(CoordPanel panel, PolygonValuePair[] values, String id) throws SybetixException {
		super(id);
		// Null or fewer than two points are rejected.
		SybetixException.fire(values!=null&&values.length>1,"No valid values for polygon "+id);
		this.panel=panel;
		this.values=values;		
	}
	
	@Override
	public void adjustRanges(ValueRange xrange, ValueRange yrange) {
		for (PolygonValuePair pair : values) {
			xrange.add(pair.xval);
			yrange.add(pair.yval);
			xrangeElem.add(pair.xval);
			yrangeElem.add(pair.yval);
		}
	}
	
	@Override
	public boolean isVisible() {
		// The bounds come only from adjustRanges calls; because the y axis is inverted, the y
		// minimum maps to the bottom of the box.
		if (panel.getX(xrangeElem.getMaxVal())<0 || panel.getX(xrangeElem.getMinVal())>panel.getWidth()
				|| panel.getY(yrangeElem.getMinVal())<=0 || panel.getY(yrangeElem.getMaxVal())>panel.getHeight())
			return false;
		else
			return true;		
	}
	
	@Override
	public boolean isHit(int x, int y) {

		for (int i=0; i<values.length; i++){
			
			int x1=panel.getX(values[i].xval);
			int y1=panel.getY(values[i].yval);
			
			// We test if the knots lay in the tolerance range
			if (distance(x,y,x1,y1)<DISTANCE)
				return true;
			
			// Now we scan the points in the line between the knots for the tolerance
			if (i<values.length-1) {
				int x2=panel.getX(values[i+1].xval);
				int y2=panel.getY(values[i+1].yval);
				
				// If the distance is above DISTANCE we calculate subpoints
				double dist=distance(x1,y1,x2,y2);
				if (dist>DISTANCE) {
					// The segment is split into dist/5+1 steps: dist 20 gives 4-pixel steps,
					// sampled until the next step would reach the far end.
					double xdiff=(x2-x1)/(dist/DISTANCE+1);
					double ydiff=(y2-y1)/(dist/DISTANCE+1);
					double xd=x1, yd=y1;
					while (Math.hypot(xd+xdiff-x1, yd+ydiff-y1) < dist) {
						if (distance(x,y,(int)xd,(int)yd)<DISTANCE)
							return true;
						xd+=xdiff;
						yd+=ydiff;
					}
				}
			}
		}
		return false;
	}
	
	@Override
	public void paint(Graphics g) {
		int xs[]=new int[values.length];
		int ys[]=new int[values.length];
		
		for (int i=0; i<values.length; i++){
			xs[i]=panel.getX(values[i].xval);
			ys[i]=panel.getY(values[i].yval);
		}
		
		g.setColor(getBackground());
		// drawPolyline does not close the shape back to the first point.
		g.drawPolyline(xs, ys ,xs.length);
	}
	
	protected CoordPanel getPanel() {
		return panel;
	}
	
	protected PolygonValuePair[] getValues() {
		return values;
	}
	
	private double distance(int x1, int y1, int x2, int y2) {
		return Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));
	}

}
