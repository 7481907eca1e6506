/*
 * Listens for mouse clicks on a graph panel. A left click on an element remembers the element's
 * id, loads its current background into the colour selector and opens the popup at the click
 * point. Ok then stores the chosen colour under that id in the shared colour map and repaints the
 * panel.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.ColorSelector;
import de.sybetix.ui.InputPopup;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.ui.graph.GraphPanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The colour popup of a graph: a left click on an element shows its colour, Ok sets it.
 */
public class TranColorSelectorPopup extends InputPopup<ColorSelector> implements MouseListener {

	private GraphPanel panel = null;
	private TinTColorMap tcmap = null;
	/**
	 * Set by the most recent click. afterOk relies on mouseClicked having run first.
	 */
	private String id = null;

	public TranColorSelectorPopup(GraphPanel panel, TinTColorMap tcmap) {
		super(panel, new ColorSelector(), 200, 110);
		this.panel = panel;
		this.tcmap = tcmap;
	}

	@Override
	public void afterOk(ActionEvent ev) {
		tcmap.put(id, getInputComponent().getSelectedColor());
		panel.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent ev) {
		if (ev.getButton() == MouseEvent.BUTTON1) {
			GraphElem elem = panel.find(ev.getX(), ev.getY());
			// Clicks that hit no element, and clicks with other buttons, open nothing.
			if (elem != null) {
				id = elem.getId();
				getInputComponent().setSelectedColor(elem.getBackground());
				setLocation(ev.getX(), ev.getY());
				setVisible(true);
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent ev) {
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
	}

	@Override
	public void mouseEntered(MouseEvent ev) {
	}

	@Override
	public void mouseExited(MouseEvent ev) {
	}
}
