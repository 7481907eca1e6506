package de.sybetix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A <code>Sheet</code> of texts with coloured headers, value rows coloured by turns
 * and columns that fit their contents.
 */
public class TextSheet extends Sheet {

    private Color headerColor = new Color(230, 230, 230);
    private Color valueColorEven = Color.WHITE;
    private Color valueColorOdd = Color.WHITE;

    /** Shows a cell as {@link #asString(Object)} on the background of its header or row. */
    class TextRenderer extends DefaultTableCellRenderer {

        private boolean header = false;

        public TextRenderer(boolean header) {
            this.header = header;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focussed, int row, int column) {
            // Passes asString(value) to the superclass, so null cells render as an empty text.
            super.getTableCellRendererComponent(table, asString(value), selected, focussed, row, column);
            // Selected cells keep the selection background set by the superclass.
            if (!selected) {
                // Row 0 counts as even. Both value colours start as white, so rows only alternate
                // after a setter changes one.
                setBackground(header ? headerColor : (row % 2 == 0 ? valueColorEven : valueColorOdd));
            }
            return this;
        }
    }

    public TextSheet(int rows, int cols1, int cols2, int cols3) {
        super(rows, cols1, cols2, cols3);
        for (ScrollTable t : tables) {
            // Registered for String.class columns only. Every table that is not a ValueArea gets
            // the header colour.
            t.g_table.setDefaultRenderer(String.class, new TextRenderer(!(t instanceof ValueArea)));
            // Without a table header, headers show only as cells of the header tables.
            t.g_table.setTableHeader(null);
        }
    }

    /**
     * Returns the text a cell shows.
     * @param value the value of the cell
     * @return the text, empty for <code>null</code>
     */
    public String asString(Object value) {
        return value == null ? "" : value.toString();
    }

    public void setHeaderColor(Color color) {
        headerColor = color;
        repaint();
    }

    public void setValueColorEven(Color color) {
        valueColorEven = color;
        repaint();
    }

    public void setValueColorOdd(Color color) {
        valueColorOdd = color;
        repaint();
    }

    /** Sets the width of every column to fit its header and values. */
    public void autolayout() {
        // All widths are measured with the font of the first table.
        FontMetrics metrics = getFontMetrics(tables.get(0).g_table.getFont());
        int width = 0;
        for (int row = 0; row < getRowCount(); row++) {
            width = Math.max(width, metrics.stringWidth(asString(getVHeader(row))));
        }
        // Adds 10 pixels of padding. For example, a longest row header 42 pixels wide gives a
        // header width of 52.
        setVHeaderWidth(width + 10);
        for (int col = 0; col < getColumnCount(); col++) {
            // Starts each column again from the width of its own header, not the width of the
            // previous column.
            width = metrics.stringWidth(asString(getHHeader(col)));
            for (int row = 0; row < getRowCount(); row++) {
                width = Math.max(width, metrics.stringWidth(asString(getValue(row, col))));
            }
            setColumnWidth(col, width + 10);
        }
    }
}
