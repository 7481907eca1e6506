package de.sybetix.ui;

import javax.swing.table.DefaultTableModel;

/**
 * The table model of a <code>Sheet</code>: rows x columns of String cells.
 */
public class Table extends DefaultTableModel {
	/**
	 * Constructor.
	 * <p>
	 * @param rows   Number of rows.
	 * @param cols   Number of columns.
	 */
	public Table(int rows, int cols) {
		super(rows, cols);
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return String.class;
	}
}
