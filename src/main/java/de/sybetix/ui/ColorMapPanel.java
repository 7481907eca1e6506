/*
 * Combines a ColorMapList with a ColorSelector below it and links them with two listeners.
 * Choosing a list entry loads its colour into the selector, and choosing a colour in the selector
 * writes it into the selected entry. The InputComponent methods and the map accessors all delegate
 * to the list.
 */
package de.sybetix.ui;

import de.sybetix.utils.SelectionEvent;
import de.sybetix.utils.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ColorMapPanel extends JPanel implements InputComponent {
	private class ListListener implements SelectionListener<ColorMapList> {
		@Override
		public void selected(SelectionEvent<ColorMapList> ev) {
			Color color = ev.getComponent().getSelectedColor();
			// A null colour means no row is selected, so the selector is left as it is.
			if (color != null) selector.setSelectedColor(color);
		}
	}

	private class SelectorListener implements SelectionListener<ColorSelector> {
		@Override
		public void selected(SelectionEvent<ColorSelector> ev) {
			// A colour picked while no list row is selected is ignored.
			if (list.getSelectedColor() != null) list.setSelectedColor(ev.getComponent().getSelectedColor());
		}
	}

	private ColorMapList		list 		= null;
	private ColorSelector		selector	= null;

	// ctor ********************************************************************
	public ColorMapPanel(ColorMap colormap) {
		super(new BorderLayout());

		add(list = new ColorMapList(colormap), BorderLayout.CENTER);
		add(selector = new ColorSelector(), BorderLayout.SOUTH);
		// Fixes the selector's preferred size so the south strip keeps its height while the list
		// takes the remaining space.
		selector.setPreferredSize(new Dimension(200, 60));

		list.addSelectionListener(new ListListener());
		selector.addSelectionListener(new SelectorListener());
	}

	// getColorMap *************************************************************
	public ColorMap getColorMap() {
		return list.getColorMap();
	}

	// init ********************************************************************
	public void init(ColorMap colormap) {
		list.init(colormap);
	}

	// refresh *****************************************************************
	public void refresh() {
		list.refresh();
	}

	// isOk ********************************************************************
	@Override
	public boolean isOk() {
		return true;
	}

	// reset *******************************************************************
	@Override
	public void reset() {
		list.reset();
	}

	// saveState ***************************************************************
	@Override
	public void saveState() {
		list.saveState();
	}
}
