package de.sybetix.ui;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This panel implements the necessary features for dialogs used for data input. It contains 
 * an input component and two buttons: "Ok" and "Cancel".The following features have to be implemented 
 * for the input component:
 * <ul>
 *   <li>Checking validity of user input.
 *   <li>Returning the values of the input fields.
 *   <li>Resetting the input data and clearing the selections.
 * </ul>
 * <p>
 * 
 * @param <T>   Class of the input component. Must be a subclass of javax.swing.JComponent.
 */

public abstract class InputDialog<T extends JComponent> extends JDialog {
	/** Input component */
	private T g_input = null;
	
	/** This class implements the "Ok" button responsible for checking the user input */
	class OkButton extends Button implements ActionListener {
		/** Construtor */
		public OkButton() {
			super("Ok");
			addActionListener(this);
		}
		
		/**
		 * This method implements automatic checking of the input values. After the 
		 * check the abstract method <code>afterOk()</code> is called.
		 */
		public void actionPerformed(ActionEvent ev) {
			// While any input component reports invalid input, nothing happens and the dialog
			// stays open for correction.
			if (InputDialog.this.isOk()) {
				try
				{
					// afterOk runs before the state is saved. If it throws, the error is logged
					// and the dialog stays visible with the unsaved input, so the user can retry
					// or cancel.
					afterOk(ev);
				}
				catch (Exception e) 
				{ 
					Logger.error(e);
					return;
				}
				// Only after afterOk succeeds is the dialog hidden and the current input made the
				// state that Cancel restores.
				InputDialog.this.setVisible(false); 
				InputDialog.this.saveState();		
			}
		}
	}

	/** This class implements the "Cancel" button */
	class CancelButton extends Button implements ActionListener {
		/** Constructor */
		public CancelButton() {
			super("Cancel");
			addActionListener(this);
		}

		/** This method makes the dialog invisible and resets the input component values. */
		public void actionPerformed(ActionEvent e) {
			// Cancel restores every input component to its last saved state, discarding all edits
			// since the last successful Ok.
			InputDialog.this.setVisible(false);
			InputDialog.this.reset();
		}
	}
	
	/**
	 * Constructor.
	 * <p>
	 * @param title   Title of this dialog.
	 * @param comp    Input component of this dialog.
	 * @param width   Width of this dialog.
	 * @param height  Height of this dialog.
	 */
	public InputDialog(String title, T comp, int width, int height) {
		setTitle(title);
		setSize(width, height);
		setLayout(new BorderLayout());
		
		/** Put the input component into the central section */ 
		g_input = comp;
		// isOk, reset and saveState search the component tree below this one for InputComponent
		// implementations.
		add("Center", comp);
		
		/** Create a panel with two buttons: "Ok" and "Cancel" */
		JPanel buttons = new JPanel(new GridLayout(1, 2, 2, 0));
		buttons.setBorder(new Borders(2,1,1,1));
		buttons.add(new OkButton());
		buttons.add(new CancelButton());
		add("South", buttons);
	}
	
	/**
	 * This abstract method is called after pressing the "Ok" button. Here the call-back 
	 * functionality is implemented.
	 * <p>
	 * @param event  Action event of the "Ok" button.
	 */
	public abstract void afterOk(ActionEvent event) throws SybetixException;
	
	/** Access the value of <code>g_input</code> */
	public T getInputComponent() {
		return g_input;
	}

	/** Checks if all sub-components are valid */
	public boolean isOk() {
		return isOk(g_input);
	}
	
	/** Initializes all sub-components */
	public void reset() {
		reset(g_input);
	}

	/** Asks the sub-components to save their current state */
	public void saveState() {
		saveState(g_input);
	}
	
	/** Checks if all sub-components are valid */
	private boolean isOk(Component comp) {
		// if the component implements the input interface...
		if (comp instanceof InputComponent) {
			// ... get its validity
			if (!((InputComponent)comp).isOk()) {
				return false;
			}
		}
		// if the component is a container...
		if (comp instanceof JComponent) {
			// ... check all sub-components recursively
			for (Component c : ((JComponent)comp).getComponents()) {
				// The search is depth-first and stops at the first invalid component. A component
				// that is both an InputComponent and a container is checked before its children.
				if (!isOk(c)) {
					return false;
				}
			}
			return true;
		}
		else {
			// A component that is not a JComponent, such as a plain AWT component, is checked
			// itself but never descended into.
			return true;
		}
	}

	/** Initializes all sub-components */
	private void reset(Component comp) {
		// if the component implements the input interface...
		if (comp instanceof InputComponent) {
			// ... call its reset() method.
			((InputComponent)comp).reset();
		}
		// if the component is a container...
		if (comp instanceof JComponent) {
			// ... call the reset() method recursively
			for (Component c : ((JComponent)comp).getComponents()) {
				// A parent is reset before its children, so a child's own reset is applied last.
				reset(c);
			}
		}
	}

	/** Asks the sub-components to save their current state */
	private void saveState(Component comp) {
		// if the component implements the input interface...
		if (comp instanceof InputComponent) {
			// ... call its saveState() method.
			((InputComponent)comp).saveState();
		}
		// if the component is a container...
		if (comp instanceof JComponent) {
			// ... call the saveState() method recursively
			for (Component c : ((JComponent)comp).getComponents()) {
				saveState(c);
			}
		}
	}

}
