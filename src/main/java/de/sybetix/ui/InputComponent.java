package de.sybetix.ui;

/**
 * This interface enables the implementing UI components to work in cooperation with 
 * other components (usually InputDialog or InputPopup).
 * <p>
 */
public interface InputComponent 
{

	/**
	 * Initializes this input component, usually after being saved.
	 */
	public void reset();

	/**
	 * Saves the current state as the initial state of this component.
	 */
	public void saveState();
	
	/**
	 * Returns <code>true</code> if the user inputs are valid.
	 * <p>
	 */
	public boolean isOk();
}
