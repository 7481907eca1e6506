package de.sybetix.ui;

import javax.swing.JLabel;

/**
 * Extension of <code><B>JLabel</B></code>.
 * <p>
 */
public class Label extends JLabel {
	/**
	 * Constructor.
	 * <p>
	 * @param text   Initial text.
	 */
	public Label (String text) {
		super(text);
		// A JLabel is transparent by default. Making it opaque lets a background color set later
		// become visible.
		setOpaque(true);
	}
}
