package de.sybetix.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * This UI component is a popup panel that is used to read complex user inputs. This class implements
 * the necessary features for such a task. <code><b>InputPopup</b></code> is an abstract class
 * and its user has to implement only the input task specific features. The user must just 
 * answer the following questions:
 * <ul>
 * <li>How to ask the user to input the required information?
 * <li>What should be done with the data given by the user?
 * </ul>
 * The class <code><b>InputPopup</b></code> works as follows. It contains an arbitrary input
 * UI component (text area, table, etc.), a checking button and a cancelling button. When
 * the check button is clicked (by the user) then 
 * <ul>
 * <li>the inputs are checked for validity,
 * <li>the current input state is saved as default,
 * <li>a <code><b>callback</b></code> function is called,
 * <li>the popup is made invisible.
 * </ul>
 * When the cancelling button is clicked then
 * <ul>
 * <li>the input fields are reset to the saved state
 * <li>the popup is made invisible.
 * </ul>
 * Initially an InputPopup is <code>invisible</code>!
 * <p>
 * <B>Usage:</B>
 * <ul>
 * <li>Make your class a subclass of InputPopup and give the <code><b>afterOk</b></code> 
 * method an appropriate action for your purpose.
 * <li>Add the popup to a parent container by the constructor.
 * </ul>
 * <p>
 *
 * @param <T>  Class of the UI component used for input.
 */
public abstract class InputPopup<T extends JComponent> extends JPanel {
	/** Parent component */
	private JComponent g_parent = null;
	/** Input component */
	private T g_input = null;
	
	/**
	 * UI component to implement the actions for the "Ok" button.
	 */
	class OkButton extends Button implements ActionListener 
	{
		/** Constructor */
		public OkButton() {
			super("Ok");
			addActionListener(this);
		}
		
		/**
		 * This method implements the actions for this class that should be performed
		 * when the "Ok" button is clicked. The actions depend on the purpose
		 * of this class. So the method <code><b>afterOk</b></code> must be implemented. 
		 */
		public void actionPerformed(ActionEvent e) 
		{
			// Invalid input keeps the popup open, with nothing saved and no callback. Unlike
			// InputDialog, the state is saved before afterOk runs. So the input afterOk sees is
			// already the state Cancel returns to. afterOk cannot throw a checked exception here.
			if (InputPopup.this.isOk()) {
				// get the user input and save it
				InputPopup.this.saveState();
				// call back
				afterOk(e);
				// Hide the popup
				InputPopup.this.setVisible(false);
			}
		}
	}

	/**
	 * UI component (button) to implement the actions for the "Cancel" button.
	 */
	class CancelButton extends Button implements ActionListener {
		/** Constructor */
		public CancelButton() {
			super("Cancel");
			addActionListener(this);
		}

		/**
		 * This method implements the actions for the "Cancel" button. In this case the input
		 * component is set to its default state and the popup is made invisible.
		 */
		public void actionPerformed(ActionEvent e) {
			// reset the input component to its init state
			InputPopup.this.reset();
			// hide this popup
			InputPopup.this.setVisible(false);
		}
	}
	
	/**
	 * Constructor.
	 * <p>
	 * @param parent   Parent container for this popup.
	 * @param comp     Input component for this popup.
	 * @param width    Width of this popup.
	 * @param height   Height of this popup.
	 */
	public InputPopup(JComponent parent, T comp, int width, int height) {
		// set the size
		setSize(width, height);
		// The input component fills the Center region and the button row the South region. The
		// etched border outlines the popup inside its parent.
		setLayout(new BorderLayout());
		setBorder(new EtchedBorder());
		
		// insert the input component
		g_input = comp;
		add("Center", g_input);
		
		// panel for the "Ok"- and "Cancel"-button 
		JPanel buttons = new JPanel(new GridLayout(1,2,2,0));
		// insert the "Ok"-button in the panel
		buttons.add(new OkButton());
		// insert the "Cancel"-button in the panel
		buttons.add(new CancelButton());
		// add the buttons panel to the main panel
		add("South", buttons);
		
		// add the popup to the parent; initially the popup is invisible
		g_parent = parent;
		// The popup adds itself to the parent, so the caller must not add it again. It stays
		// hidden until setVisible(true) is called.
		g_parent.add(this);
		// g_parent must be assigned before this call, because the overridden setVisible
		// dereferences it when hiding.
		setVisible(false);
	}
	
	/**
	 * This abstract method should implement the actions that must be fulfilled after a user input 
	 * is successfully read (call-back). I.e. the button "Ok" is clicked.
	 */
	public abstract void afterOk(ActionEvent ev);
	
	/**
	 * This method returns the input component.
	 * <p>
	 */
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
	
	/**
	 * Switches the visibility of this popup. If it will be hidden then the parent containter
	 * should be redisplayed (to redraw the image of the popup and cancel artefacts).
	 * <p>
	 * @param state  Visibility state to be set.
	 */
	public void setVisible(boolean state) {
		// The super call comes first, so the popup is already hidden when the parent repaints.
		super.setVisible(state);
		if (state == false) {
			// redraw the parent container
			g_parent.requestFocus();
			g_parent.repaint();
		}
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
				// This is the same depth-first check as in InputDialog. It stops at the first
				// invalid component and checks a component before its children.
				if (!isOk(c)) {
					return false;
				}
			}
			return true;
		}
		else {
			// A component that is not a JComponent is checked itself but not descended into.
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
				// A parent is reset before its children.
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
				// Saving uses the same order: first the parent, then its children.
				saveState(c);
			}
		}
	}
}
