/*
 * A JButton whose constructor replaces its border with a Borders padding of 2 above and below and
 * 5 at each side.
 */
package de.sybetix.ui;

import javax.swing.JButton;

public class Button extends JButton {
	// ctor ********************************************************************
	public Button(String title) {
		super(title);
		setBorder(new Borders(2, 5, 2, 5));
	}
}
