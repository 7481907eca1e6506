package de.sybetix.ui;

import de.sybetix.resources.IobLogo;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Extension of <code><B>JMenuBar</B></code> by a few features.
 * <p>
 */
public class MenuBar extends JMenuBar {
	public MenuBar() {
		this(new String[]{});
	}
	
	/**
	 * Constructor.
	 * <p>
	 * @param titles   Titles of menu entries.
	 */
	public MenuBar(String[] titles) {
		setPreferredSize(new Dimension(20,22));
		for (int i=0; i<titles.length; i++) {
			add(new JMenu(titles[i]));
		}
		// The glue takes up the free width and pushes the logo label to the right end, after the
		// menus.
		add(Box.createHorizontalGlue());
		add(new JLabel(IobLogo.get()));
	}
}
