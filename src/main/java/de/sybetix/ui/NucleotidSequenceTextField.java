package de.sybetix.ui;

import de.sybetix.base.NucleotidSequence;
import de.sybetix.utils.Logger;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * UI component for inputting nucleotide sequences.
 * <p>
 * <B>Usage:</B>
 * <ol>
 * <li>Associate the component to your own UI component.
 * </ol>
 * <p>
 */
public class NucleotidSequenceTextField extends TextField 
{ 
	/**
	 * Implements the test if a key event forced a valid nucleotide sequence.
	 */
	class Listener implements KeyListener {
		public void keyPressed(KeyEvent ev) {}

		public void keyReleased(KeyEvent ev) {}

		/**
		 * If the char entered is an invalid character, the char entered is ignored.
		 * Otherwise the char is modified in order to be a capital letter.
		 */
		public void keyTyped(KeyEvent ev) {
			// The character is uppercased before the test, so lowercase input is accepted: typed
			// 'a' is inserted as 'A'. Only A, C, G and T pass.
			char c = Character.toUpperCase(ev.getKeyChar());
			if ("ACGT".indexOf(c) < 0) {
				// invalid key
				ev.consume();
				Toolkit.getDefaultToolkit().beep();
			}
			else {
				// valid key: use the capital letter
				ev.setKeyChar(c);
			}
		}
	}
	
	/**
	 * Constructor.
	 * <p>
	 * @param nseq   Initial value to be displayed.
	 */
	public NucleotidSequenceTextField(NucleotidSequence nseq) {
		super();
		setText(nseq.toString());
		addKeyListener(new Listener());
	}
	
	/**
	 * Constructor.
	 * <p>
	 */
	public NucleotidSequenceTextField() {
		this(new NucleotidSequence(""));
	}
	
	/**
	 * This method returns the value currently displayed in this text field.
	 * <p>
	 * @return Value of this textfield.
	 */
	public NucleotidSequence getValue() { 
		return new NucleotidSequence(getText());
	}

	/**
	 * This method checks the length of the displayed nucleotide sequence!
	 * <p>
	 */
	public boolean isOk() {
		// An empty sequence is invalid, so a field made with the no-argument constructor fails
		// isOk until something is typed.
		boolean ok = getText().length() > 0;
		if (!ok) {
			Logger.info("Length must be > 0!");
		}
		return ok;
	}
}
