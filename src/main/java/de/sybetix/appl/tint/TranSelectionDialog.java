package de.sybetix.appl.tint;

import de.sybetix.ui.InputDialog;
import de.sybetix.ui.ValueList;
import de.sybetix.utils.Logger;

/**
 * The dialog for choosing the transposons of a prepared RepeatMasker file.
 */
public abstract class TranSelectionDialog extends InputDialog<ValueList> {

	public TranSelectionDialog() {
		super("Select Transpositions", new ValueList(), 400, 500);
	}

	/** Lists the transposons of the map, all of them selected. */
	public void init(TranMap map) {
		getInputComponent().init(map.getTrans());
		getInputComponent().selectAll();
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
