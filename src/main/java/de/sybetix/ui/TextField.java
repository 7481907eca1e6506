package de.sybetix.ui;

import javax.swing.JTextField;

/**
 * Extension of <code><B>JTextField</B></code>.
 * <p>
 */
public class TextField extends JTextField {
	/** Constructor for an empty text field. */
	public TextField() {
		super();
	}

	/**
	 * Constructor.
	 * <p>
	 * @param text   Initial text.
	 */
	public TextField(String text) {
		// A null text leaves the field empty, as in JTextField.
		super(text);
	}
}
