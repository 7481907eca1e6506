/*
 * One mutable data point of a polyline, printed as (x,y).
 */
package de.sybetix.ui.graph;

public class PolygonValuePair {
	public double xval=0, yval=0; 

	public PolygonValuePair(){		
	}

	public PolygonValuePair(double xval, double yval){
		this.xval=xval;
		this.yval=yval;
	}
	
	public String toString(){
		return "("+this.xval+","+this.yval+")"; 
	}

}
