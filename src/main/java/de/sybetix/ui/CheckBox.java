/*
 * A JCheckBox that meets InputComponent by remembering one selection state: saveState records the
 * current selection, reset restores it, and isOk always accepts.
 */
package de.sybetix.ui;

import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox implements InputComponent {
	private boolean savedState = false;

	// ctor *******************************************************************
	public CheckBox(boolean state) {
		setSelected(state);
		// Saving at construction makes reset return to the constructor's state before any later
		// save.
		saveState();
	}

	@Override
	public boolean isOk() {
		return true;
	}

	@Override
	public void reset() {
		setSelected(savedState);
	}

	@Override
	public void saveState() {
		savedState = isSelected();
	}
}
