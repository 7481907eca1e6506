package de.sybetix.ui;

import de.sybetix.appl.Colors;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * This class implements a panel that contains a header label 
 * and a main section for an arbitray component.
 * <p>
 */
public class SectionPanel extends JPanel {
	/**
	 * This class implements a centered label with a special background color.
	 */
	private class Header extends Label {
		private Header(String title) {
			super(title);
			// Label is opaque, so this background color actually shows behind the header text.
			setBackground(Colors.LABEL_BG);
			setHorizontalAlignment(SwingConstants.CENTER);
		}
	}
	
	/**
	 * Constructor.
	 * <p>
	 * @param title   Header of this section.
	 */
	public SectionPanel(String title) {
		super(new BorderLayout());
		setBorder(new EtchedBorder());
		add(new Header(title), "North");
	}

	/**
	 * Constructor.
	 * <p>
	 * @param title   Header of this section.
	 * @param comp    Content of this section.
	 */
	public SectionPanel(String title, JComponent comp) {
		this(title);
		addSectionComponent(comp);
	}

	/**
	 * This method adds the content of this section.
	 * <p>
	 */
	public void addSectionComponent(JComponent g_comp) {
		// Content always goes into the Center region below the header. BorderLayout lays out only
		// the last component added there.
		add(g_comp, "Center");
	}
}
