package de.sybetix.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A <code><B>JPanel</B></code> on a <code><B>GridBagLayout</B></code>.
 * <p>
 */
public class GridBagPanel extends JPanel {
	/** Constructor. */
	public GridBagPanel() {
		super(new GridBagLayout());
	}

	/**
	 * Adds a component into the given cell of the grid.
	 * <p>
	 * @param comp     Component to be added.
	 * @param fill     Fill mode (see <code>GridBagConstraints</code>).
	 * @param gridx    Column of the cell.
	 * @param gridy    Row of the cell.
	 * @param weightx  Horizontal weight.
	 * @param weighty  Vertical weight.
	 */
	public void add(JComponent comp, int fill, int gridx, int gridy, int weightx, int weighty) {
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.gridx = gridx;
		c.gridy = gridy;
		c.weightx = weightx;
		c.weighty = weighty;
		add(comp, c);
	}
}
