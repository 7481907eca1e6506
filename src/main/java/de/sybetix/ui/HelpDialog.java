package de.sybetix.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class implements a dialog that is used for displaying help information for a class.
 * <p>
 */
public class HelpDialog extends JDialog {
	/** Component that is actually displayed */
	private JComponent g_comp = null;
	
	/**
	 * This class implements the actions for the <code><b>Ok</b></code> button.
	 */
	class OkListener implements ActionListener
	{
		/**
		 * This method is invoked when the <code><b>Ok</b></code> button is clicked. The help 
		 * dialog is hidden.
		 */
		public void actionPerformed(ActionEvent e) {
			// make the dialog invisible 
			setVisible(false);
		}
	}
	
	/**
	 * Constructor. The dialog is created with width=700 and height=400
	 */
	public HelpDialog(String title) {
		// When no size is given, the dialog is 700 by 400 pixels.
		this(title, 700, 400);
	}

	/**
	 * Constructor.
	 * <p>
	 * @param title    Title of this dialog.
	 * @param width    Width of this dialog.
	 * @param height   Height of this dialog.
	 */
	public HelpDialog(String title, int width, int height) {
		setTitle(title);
		setSize(width, height);
		setLayout(new BorderLayout());
		// create the <b>Ok</b> button
		JButton ok = new JButton("Ok");
		// This is the add(String, Component) form, which BorderLayout maps to its South region.
		add("South", ok);
		ok.addActionListener(new OkListener());
	}
	
	/**
	 * This method sets a component to be displayed by this dialog.
	 * <p>
	 * @param comp   Component to be displayed.
	 */
	public void setContent(JComponent comp) {
		// The previous content is removed first, so repeated calls leave one component in the
		// center instead of stacking them.
		if (g_comp != null) {
			remove(g_comp);
		}
		g_comp = comp;
		add(comp, "Center");
		// Every call shows the dialog. The Ok button only hides it, so the same dialog can be
		// filled and shown again.
		setVisible(true);
	}

	/**
	 * This method sets a scrolled text area with some text as the content of this dialog.
	 * <p>
	 * @see de.sybetix.ui.HelpDialog#setContent(JComponent)
	 * 
	 * @param text   Text to be displayed.
	 */
	public void setContent(String text) {
		setContent(new JScrollPane(new JTextArea(text)));
	}
}
