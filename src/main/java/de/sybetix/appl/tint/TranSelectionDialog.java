package de.sybetix.appl.tint;

import de.sybetix.ui.InputDialog;
import de.sybetix.ui.ValueList;
import de.sybetix.utils.Logger;

import java.util.Arrays;

/**
 * The dialog for choosing the transposons of a prepared RepeatMasker file.
 */
public abstract class TranSelectionDialog extends InputDialog<ValueList> {

	/** the listed transposons */
	private String[] trans = null;

	public TranSelectionDialog() {
		super("Select Transpositions", new ValueList(), 400, 500);
	}

	/**
	 * Lists the transposons of the map, all of them selected; the same transposons as listed now
	 * (a reload of the same file) keep their selection.
	 */
	public void init(TranMap map) {
		String[] selection = getInputComponent().getSelection();
		boolean same = Arrays.equals(trans, trans = map.getTrans());
		getInputComponent().init(trans);
		if (same) {
			getInputComponent().select(selection);
		} else {
			getInputComponent().selectAll();
		}
	}

	/** Returns the chosen transposons. */
	public TranSelection getSelection() {
		TranSelection selection = new TranSelection();
		selection.init(getInputComponent().getSelection());
		return selection;
	}

	@Override
	public boolean isOk() {
		return Logger.info(getInputComponent().isSelected(), "Please select the transpositions!");
	}
}
