/*
 * Draws an image centred on its data point and counts a hit anywhere inside that image's box.
 */
package de.sybetix.ui.graph;

import java.awt.Graphics;
import java.awt.Image;

public class ImageCoordElem extends CoordElem {
	
	private Image img=null;
	private int width=0, height=0;
	
	public ImageCoordElem(CoordPanel panel, double xval, double yval, int width, int height, Image img, String id){
		super(panel, xval,yval,id);
		this.width=width;
		this.height=height;
		this.img=img;
	}

	@Override
	public boolean isHit(int x, int y){
		// Half sizes use integer division: width 11 allows 5 pixels on either side.
		if (Math.abs(getX()-x)<=width/2 && Math.abs(getY()-y)<=height/2)
			return true;
		else
			return false;
	}
	
	@Override
	public void paint(Graphics g){	
		g.setColor(getBackground());
		g.drawImage(img, getX()-width/2, getY()-height/2, width, height, null);		
	}
	
}
