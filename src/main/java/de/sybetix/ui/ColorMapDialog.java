/*
 * An InputDialog hosting a ColorMapPanel for editing a ColorMap. Each time it is shown the panel
 * rebuilds its list from the current map, and OK needs no extra step because colour picks are
 * written into the map as they happen.
 */
package de.sybetix.ui;

import java.awt.event.ActionEvent;

public class ColorMapDialog extends InputDialog<ColorMapPanel> {
	// ctor *******************************************************************
	public ColorMapDialog(String title, ColorMap colormap) {
		this(title, colormap, 400, 400);
	}

	// ctor *******************************************************************
	public ColorMapDialog(String title, ColorMap colormap, int width, int height) {
		super(title, new ColorMapPanel(colormap), width, height);
	}

	// init *******************************************************************
	public void init(ColorMap colormap) {
		getInputComponent().init(colormap);
	}

	// setVisible *************************************************************
	@Override
	public void setVisible(boolean state) {
		// Rebuilding before showing makes the list reflect changes made to the map while the
		// dialog was hidden.
		if (state) getInputComponent().refresh();
		super.setVisible(state);
	}

	// afterOk ****************************************************************
	@Override
	public void afterOk(ActionEvent e) {}
}
