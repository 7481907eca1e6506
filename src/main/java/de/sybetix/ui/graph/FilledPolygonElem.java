/*
 * A polygon element whose outline is rebuilt from its value pairs through the panel's coordinate
 * mapping. Painting and hit testing both use that same outline.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.SybetixException;

import java.awt.Graphics;
import java.awt.Polygon;

/**
 * A polygon painted filled in its background colour; a point inside it hits it.
 */
public class FilledPolygonElem extends PolygonElem {

	public FilledPolygonElem(CoordPanel panel, PolygonValuePair[] values, String id) throws SybetixException {
		super(panel, values, id);
	}

	@Override
	public boolean isHit(int x, int y) {
		return getPolygon().contains(x, y);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(getBackground());
		g.fillPolygon(getPolygon());
	}

	/**
	 * The polygon is rebuilt on every call, so it always follows the panel's current
	 * value-to-pixel mapping.
	 */
	private Polygon getPolygon() {
		Polygon polygon = new Polygon();
		for (PolygonValuePair pair : getValues()) {
			polygon.addPoint(getPanel().getX(pair.xval), getPanel().getY(pair.yval));
		}
		return polygon;
	}
}
