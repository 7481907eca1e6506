package de.sybetix.ui;

import de.sybetix.utils.IntValueRange;
import de.sybetix.utils.Logger;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * UI component for inputting integer values.
 * <p>
 * <B>Usage:</B>
 * <ol>
 * <li>Associate the component to your own UI component.
 * </ol>
 * <p>
 */
public class IntegerTextField extends TextField 
{ 
	/** Valid value range */
	private IntValueRange range = null;
	/** Characters to be used for a valid a input*/
	private static final String VALID_CHARS = new String("0123456789-37391278");

	/**
	 * Implements the test if a key event forced a valid integer value.
	 */
	private class Listener implements KeyListener {
		
		public void keyPressed(KeyEvent ev) {}

		public void keyReleased(KeyEvent ev) {}

		/**
		 * If the char entered is an invalid character, no change takes place.
		 * Otherwise the char is changed to a possibly not valid value. It is
		 * the responsibility of the <code><B>isOk()</B></code> method to
		 * check validity of the entered value.
		 */
		public void keyTyped(KeyEvent ev) {
			char c = ev.getKeyChar();
			// Any typed character not found in VALID_CHARS is swallowed with a beep.
			if (VALID_CHARS.indexOf(c) < 0) {
				// invalid key
				ev.consume();
				Toolkit.getDefaultToolkit().beep();
			}
			else {
				// valid key: a minus sign negates the current value
				if (c == '-') {
					// The minus sign is never inserted as text. It flips the sign of the whole
					// value, e.g. "12" becomes "-12" and "-12" becomes "12". On an empty field it
					// does nothing.
					ev.consume();
					if (getText().length() > 0) {
						setText(Integer.toString(- Integer.parseInt(getText())));
					}
				}
			}
		}
	}
	
	/**
	 * Standard constructor.
	 * <p>
	 * @param value  Initial value to be displayed.
	 * @param min    Minimum possible value.
	 * @param max    Maximum posssible value.
	 */
	public IntegerTextField(int value, int min, int max) {
		this(value, new IntValueRange(min, max));
	}
	
	/**
	 * Constructor. The minimum value is displayed initially.
	 * <p>
	 * @param min    Minimum posssible value.
	 * @param max    Maximum posssible value.
	 */
	public IntegerTextField(int min, int max) {
		this(min, min, max);
	}

	/**
	 * Constructor.
	 * <p>
	 * @param value: Initial value to be displayed.
	 */
	public IntegerTextField(int value) {
		// Without explicit bounds, every int value is in range.
		this(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Standard constructor.
	 * <p>
	 * @param value   Initial value to be displayed.
	 * @param range   Value range.
	 */
	public IntegerTextField(int value, IntValueRange range) {
		super(Integer.toString(value));
		this.range = range;
		addKeyListener(new Listener());
	}

	/**
	 * This method returns the value currently displayed in this text field.
	 * <p>
	 * @return Value of this textfield.
	 */
	public int getValue() { 
		// An empty field reads as 0, so isOk then tests 0 against the range.
		return (getText().length() > 0) ? Integer.parseInt(getText()) : 0;
	}

	/**
	 * This method sets a new value in this text field.
	 * <p>
	 * @param value   New value to be displayed.
	 */
	public void setValue(int value) {
		setText(Integer.toString(value));
	}

	/**
	 * This method checks if the displayed value is inside the valid range!
	 * <p>
	 */
	public boolean isOk() {
		boolean ok;
		try {
			// Text beyond the int range, e.g. "99999999999", makes parseInt throw
			// NumberFormatException, which counts as invalid.
			ok = range.isInside(getValue());
		} catch (NumberFormatException e) {
			ok = false;
		}
		if (!ok) {
			Logger.info(String.format("Number must be between %d and %d!", range.getMinVal(), range.getMaxVal()));
		}
		return ok;
	}
}
