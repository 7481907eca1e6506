/*
 * Builds a spreadsheet-like panel that splits one table model into up to three column blocks, each
 * drawn as a one-row header strip above a value table, plus a shared row header on the left and
 * scroll bars for the middle block. TableSubModel maps each block's local column index onto the
 * shared model by an offset. Every ScrollTable registers in tables, and a selection change in any
 * table is mirrored into its matching headers or values through setSelection, with the selectable
 * flag stopping the mirrored events from recursing. Vertical scrolling moves all value blocks and
 * the row header together, while horizontal scrolling moves only the middle block and its header.
 * Resizes recompute the scroll bar ranges from how far the middle value table overflows its pane.
 */
package de.sybetix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class Sheet extends GridBagPanel {

    private TableModel model = null;
    /**
     * rows is read from the model once, at construction; cols1, cols2 and cols3 are the widths of
     * the left, middle and right blocks, and the left and right block fields stay null when their
     * width is zero.
     */
    private int rows = 0, cols1 = 0, cols2 = 0, cols3 = 0;

    private Header1 g_header1;
    private Header2 g_header2;
    private Header3 g_header3;
    private HeaderV g_headerv;
    private Value1 g_values1;
    private Value2 g_values2;
    private Value3 g_values3;
    private ScrollH g_scrollh;
    private ScrollV g_scrollv;

    /**
     * Pixel height shared by every table so rows line up across blocks and the row header; it is
     * also the vertical bar's extent and the wheel step.
     */
    private int rowHeight = 20;

    /**
     * Each ScrollTable adds itself here in its constructor; setSelection walks this list to clear
     * every table outside the current selection pair.
     */
    ArrayList<ScrollTable> tables = new ArrayList<ScrollTable>();
    /**
     * Reentrancy guard: it is false while a selection is being copied to other tables, so the
     * selection events those tables fire do not start another round of copying.
     */
    private boolean selectable = true;

    /**
     * Column window colstart..colend (inclusive) over a shared model; rows pass straight through.
     * Example: colstart 3, colend 5 gives 3 columns, and local column 1 reads model column 4.
     */
    class TableSubModel implements TableModel {

        private TableModel model = null;
        private int colstart = 0, colend = 0;

        public TableSubModel(TableModel model, int colstart, int colend) {
            this.model = model;
            this.colstart = colstart;
            this.colend = colend;
        }

        public void addTableModelListener(TableModelListener l) {
            // Events are re-sent with this submodel as source and ALL_COLUMNS, because the shared
            // model's column numbers do not match the local ones; any change in the shared model
            // thus refreshes the whole row range in every block.
            model.addTableModelListener(e -> l.tableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), TableModelEvent.ALL_COLUMNS, e.getType())));
        }

        public Class<?> getColumnClass(int colindex) {
            // Every column reports String so the JTable uses the String renderer that ValueArea
            // registers.
            return String.class;
        }

        public int getColumnCount() {
            return colend - colstart + 1;
        }

        public String getColumnName(int colindex) {
            return model.getColumnName(getIndex(colindex));
        }

        public int getRowCount() {
            return model.getRowCount();
        }

        public Object getValueAt(int rowindex, int colindex) {
            return model.getValueAt(rowindex, getIndex(colindex));
        }

        public boolean isCellEditable(int rowindex, int colindex) {
            return true;
        }

        public void removeTableModelListener(TableModelListener l) {
        }

        public void setValueAt(Object value, int rowindex, int colindex) {
            model.setValueAt(value, rowindex, getIndex(colindex));
        }

        private int getIndex(int colindex) {
            return colstart + colindex;
        }
    }

    class ValueRenderer extends DefaultTableCellRenderer {

        // cells containing "0" are drawn in white, i.e. hidden
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focussed, int row, int column) {
            if ((value != null) && (value instanceof String)) {
                Component renderer = super.getTableCellRendererComponent(table, value, selected, focussed, row, column);
                Object cell = table.getValueAt(row, column);
                // Black is set explicitly because the renderer component is reused from cell to
                // cell, so a white set for a "0" cell would otherwise carry over to the next
                // cells.
                if (!"0".equals(cell)) {
                    renderer.setForeground(Color.BLACK);
                } else {
                    renderer.setForeground(Color.WHITE);
                }
                return renderer;
            } else {
                return super.getTableCellRendererComponent(table, value, selected, focussed, row, column);
            }
        }
    }

    /**
     * Scroll pane with both of its own bars hidden; its viewport is moved by the sheet's shared
     * bars instead. Subclasses define checkSelection, which copies the selection to partner
     * tables, and checkViewport, which makes the shared bars follow this view.
     */
    abstract class ScrollTable extends JScrollPane implements TableColumnModelListener, ListSelectionListener, ChangeListener {

        JTable g_table = null;

        public ScrollTable(TableModel model) {
            setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            setViewportView(g_table = new JTable(model));
            // Each viewport move, including those made by setXPos and setYPos, calls
            // checkViewport, which keeps the shared bars in step with the view.
            getViewport().addChangeListener(this);
            g_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            g_table.setCellSelectionEnabled(true);
            g_table.setRowHeight(rowHeight);
            // Column selection changes arrive through the column model as columnSelectionChanged,
            // row changes through the selection model as valueChanged.
            g_table.getColumnModel().addColumnModelListener(this);
            g_table.getSelectionModel().addListSelectionListener(this);
            tables.add(this);
        }

        public void select(int row, int col) {
            g_table.setRowSelectionInterval(row, row);
            g_table.setColumnSelectionInterval(col, col);
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
            // The event is passed on to the table's own handler first; only finished
            // (non-adjusting) changes are copied, and only when no copy is already running.
            g_table.valueChanged(e);
            if (!e.getValueIsAdjusting() && selectable) {
                selectable = false;
                checkSelection();
                selectable = true;
            }
        }

        public void valueChanged(ListSelectionEvent e) {
            g_table.valueChanged(e);
            if (!e.getValueIsAdjusting() && selectable) {
                selectable = false;
                checkSelection();
                selectable = true;
            }
        }

        public void stateChanged(ChangeEvent e) {
            checkViewport();
        }

        protected abstract void checkSelection();

        protected abstract void checkViewport();

        /**
         * The vertical bar always follows ysource's y position; the horizontal bar follows only
         * when xsource is the middle value block, so viewport moves in a header never move it.
         */
        protected void setViewport(ScrollTable ysource, ScrollTable xsource) {
            g_scrollv.setValue(ysource.getViewport().getViewPosition().y);
            if (xsource == g_values2)
                g_scrollh.setValue(xsource.getViewport().getViewPosition().x);
        }

        /**
         * Takes the row from rsource and the column from csource and applies them to rtarget's
         * rows and ctarget's columns. Example: clicking values2 at row 4, column 2 selects row 4
         * in the row header and column 2 in header2. When the targets differ, each also gets row
         * or column 0 so it shows a selected cell, then all other tables are cleared so only one
         * block shows a selection.
         */
        protected void setSelection(ScrollTable rsource, ScrollTable csource, ScrollTable rtarget, ScrollTable ctarget) {
            int row = rsource.g_table.getSelectedRow();
            int col = csource.g_table.getSelectedColumn();
            rtarget.g_table.setRowSelectionInterval(row, row);
            ctarget.g_table.setColumnSelectionInterval(col, col);
            if (rtarget != ctarget) {
                if (rtarget.g_table.getSelectedColumn() == -1)
                    rtarget.g_table.setColumnSelectionInterval(0, 0);
                if (ctarget.g_table.getSelectedRow() == -1)
                    ctarget.g_table.setRowSelectionInterval(0, 0);
            }
            for (int i = 0; i < tables.size(); i++) {
                ScrollTable t = tables.get(i);
                if (t != rsource && t != csource && t != rtarget && t != ctarget)
                    t.g_table.clearSelection();
            }
        }
    }

    abstract class HorizontalHeader extends ScrollTable {

        public HorizontalHeader(int cols) {
            // A header strip is one row high; the minimum height of rowHeight keeps that row
            // visible when the layout shrinks the panel.
            super(new Table(1, cols));
            setMinimumSize(new Dimension(20, rowHeight));
            g_table.setBackground(new Color(230, 230, 230));
        }

        public void set(String value, int col) {
            g_table.setValueAt(value, 0, col);
        }

        public String get(int col) {
            return (String) g_table.getValueAt(0, col);
        }
    }

    abstract class VerticalHeader extends ScrollTable {

        public VerticalHeader(int rows) {
            // A single-column table, one row per sheet row.
            super(new Table(rows, 1));
            setMinimumSize(new Dimension(50, 20));
            g_table.setBackground(new Color(230, 230, 230));
        }

        public void set(String value, int row) {
            g_table.setValueAt(value, row, 0);
        }

        public String get(int row) {
            return (String) g_table.getValueAt(row, 0);
        }
    }

    abstract class ValueArea extends ScrollTable {

        public ValueArea(TableModel model) {
            super(model);
            g_table.setBackground(Color.WHITE);
            g_table.setDefaultRenderer(String.class, new ValueRenderer());
        }

        public void setValue(String value, int row, int col) {
            g_table.setValueAt(value, row, col);
        }

        public String getValue(int row, int col) {
            return (String) g_table.getValueAt(row, col);
        }

        /**
         * How far the table is wider than its pane, which is the largest useful x view position.
         * Example: table 800 wide in a 300 wide pane gives 500; it is negative when the table
         * fits.
         */
        public int getMaxXOffset() {
            return (int) (g_table.getSize().getWidth() - this.getSize().getWidth());
        }

        public int getMaxYOffset() {
            return (int) (g_table.getSize().getHeight() - this.getSize().getHeight());
        }
    }

    class ScrollH extends JScrollBar {

        public ScrollH(int cols) {
            // The extent 50 and maximum 100 are only starting values; the constructor and
            // SheetListener replace the range.
            super(JScrollBar.HORIZONTAL, 0, 50, 0, 100);
        }
    }

    class ScrollV extends JScrollBar {

        public ScrollV(int rows) {
            super(JScrollBar.VERTICAL, 0, rowHeight, 0, 100);
        }
    }

    class Header1 extends HorizontalHeader {

        public Header1(int cols) {
            super(cols);
        }

        public void checkSelection() {
            // A click in this header pairs its column with the row header's current row and
            // selects that cell in the left value block.
            setSelection(g_headerv, g_header1, g_values1, g_values1);
        }

        public void checkViewport() {
            setViewport(g_headerv, g_header1);
        }
    }

    class Header2 extends HorizontalHeader {

        public Header2(int cols) {
            super(cols);
        }

        public void checkSelection() {
            setSelection(g_headerv, g_header2, g_values2, g_values2);
        }

        public void checkViewport() {
            setViewport(g_headerv, g_header2);
        }
    }

    class Header3 extends HorizontalHeader {

        public Header3(int cols) {
            super(cols);
        }

        public void checkSelection() {
            setSelection(g_headerv, g_header3, g_values3, g_values3);
        }

        public void checkViewport() {
            setViewport(g_headerv, g_header3);
        }
    }

    class HeaderV extends VerticalHeader {

        public HeaderV(int rows) {
            super(rows);
        }

        /**
         * A row header click is applied to whichever block header has a selected column; since
         * setSelection clears every other table, normally just one header has one.
         */
        public void checkSelection() {
            if (g_header1 != null && g_header1.g_table.getSelectedColumn() != -1)
                setSelection(g_headerv, g_header1, g_values1, g_values1);
            if (g_header2.g_table.getSelectedColumn() != -1)
                setSelection(g_headerv, g_header2, g_values2, g_values2);
            if (g_header3 != null && g_header3.g_table.getSelectedColumn() != -1)
                setSelection(g_headerv, g_header3, g_values3, g_values3);
        }

        public void checkViewport() {
            if (g_header1 != null && g_header1.g_table.getSelectedColumn() != -1)
                setViewport(g_headerv, g_header1);
            if (g_header2.g_table.getSelectedColumn() != -1)
                setViewport(g_headerv, g_header2);
            if (g_header3 != null && g_header3.g_table.getSelectedColumn() != -1)
                setViewport(g_headerv, g_header3);
        }
    }

    class Value1 extends ValueArea {

        public Value1(TableModel m) { super(m); }

        /**
         * Selection flows the other way here: the value cell's row goes to the row header and its
         * column to header1.
         */
        public void checkSelection() { setSelection(g_values1, g_values1, g_headerv, g_header1); }

        public void checkViewport() {
            setViewport(g_values1, g_values1);
        }
    }

    class Value2 extends ValueArea {

        public Value2(TableModel m) { super(m); }

        public void checkSelection() { setSelection(g_values2, g_values2, g_headerv, g_header2); }

        public void checkViewport() {
            setViewport(g_values2, g_values2);
        }
    }

    class Value3 extends ValueArea {

        public Value3(TableModel m) { super(m); }

        public void checkSelection() { setSelection(g_values3, g_values3, g_headerv, g_header3); }

        public void checkViewport() {
            setViewport(g_values3, g_values3);
        }
    }

    /**
     * Moves the hidden viewports when a shared bar changes; the type chooses the axis, and the
     * previous offsets skip repeated moves to the same position.
     */
    class ScrollbarListener implements AdjustmentListener {

        static final int XOFFSET = 1;
        static final int YOFFSET = 2;

        int type = 0;
        int prevxoffset = 0, prevyoffset = 0;

        public ScrollbarListener(int type) {
            this.type = type;
        }

        public void adjustmentValueChanged(AdjustmentEvent e) {
            if (e.getAdjustmentType() == AdjustmentEvent.TRACK) {
                // Negative bar values are clamped to 0 so the view never moves above or left of
                // its origin.
                int offset = Math.max(0, e.getValue());
                if (type == YOFFSET) {
                    if (offset != prevyoffset) {
                        if (g_values1 != null)
                            setYPos(g_values1.getViewport(), offset);
                        setYPos(g_values2.getViewport(), offset);
                        if (g_values3 != null)
                            setYPos(g_values3.getViewport(), offset);
                        setYPos(g_headerv.getViewport(), offset);
                        prevyoffset = offset;
                    }
                } else {
                    if (offset != prevxoffset) {
                        // Only the middle block scrolls sideways; the left and right blocks keep
                        // their x position.
                        setXPos(g_values2.getViewport(), offset);
                        setXPos(g_header2.getViewport(), offset);
                        prevxoffset = offset;
                    }
                }
            }
        }
    }

    class SheetListener implements ComponentListener {

        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentResized(ComponentEvent e) {
            BoundedRangeModel m = g_scrollv.getModel();
            // The maximum is overflow plus extent, so the bar's value can reach exactly the
            // overflow. Example: overflow 300 and rowHeight 20 give maximum 320 and values 0 to
            // 300.
            m.setRangeProperties(m.getValue(), rowHeight, 0, g_values2.getMaxYOffset() + rowHeight, false);
            m = g_scrollh.getModel();
            // Same rule for the horizontal bar with a fixed extent of 100.
            m.setRangeProperties(m.getValue(), 100, 0, g_values2.getMaxXOffset() + 100, false);
        }

        public void componentShown(ComponentEvent e) {
        }
    }

    class WheelListener implements MouseWheelListener {

        public void mouseWheelMoved(MouseWheelEvent e) {
            // One wheel notch moves one row. Example: y 40, rotation 2, rowHeight 20 gives 80, cut
            // to 60 if the overflow is 60; max is applied last, so a table shorter than its pane
            // ends at 0.
            int offset = g_values2.getViewport().getViewPosition().y + e.getWheelRotation() * rowHeight;
            offset = Math.min(offset, g_values2.getMaxYOffset());
            offset = Math.max(offset, 0);
            if (g_values1 != null)
                setYPos(g_values1.getViewport(), offset);
            // The vertical bar is not set here; moving this viewport fires checkViewport, which
            // moves the bar.
            setYPos(g_values2.getViewport(), offset);
            if (g_values3 != null)
                setYPos(g_values3.getViewport(), offset);
            setYPos(g_headerv.getViewport(), offset);
        }
    }

    public Sheet(int rows, int cols1, int cols2, int cols3) {
        // Creates a model holding every block's columns side by side.
        this(new Table(rows, cols1 + cols2 + cols3), cols1, cols2, cols3);
    }

    public Sheet(TableModel model, int cols1, int cols2, int cols3) {
        super();
        this.model = model;
        this.rows = model.getRowCount();
        this.cols1 = cols1;
        this.cols2 = cols2;
        this.cols3 = cols3;
        // gridx advances once per present column, so absent left or right blocks leave no empty
        // grid column; the middle block and row header are always created.
        int gridx = 0;
        add(g_headerv = new HeaderV(rows), GridBagConstraints.VERTICAL, gridx, 1, 0, 0);
        // The row header's minimum size is its table's preferred size, so it is not squeezed when
        // space is short.
        g_headerv.setMinimumSize(g_headerv.g_table.getPreferredSize());
        if (cols1 > 0) {
            gridx++;
            add(g_header1 = new Header1(cols1), GridBagConstraints.HORIZONTAL, gridx, 0, 0, 0);
            g_header1.setMinimumSize(g_header1.g_table.getPreferredSize());
            TableModel m = new TableSubModel(model, 0, cols1 - 1);
            add(g_values1 = new Value1(m), GridBagConstraints.BOTH, gridx, 1, 0, 0);
        }
        gridx++;
        add(g_header2 = new Header2(cols2), GridBagConstraints.HORIZONTAL, gridx, 0, 0, 0);
        // Example: cols1 2, cols2 5, cols3 1 gives model columns 0-1, 2-6 and 7.
        TableModel m = new TableSubModel(model, cols1, cols1 + cols2 - 1);
        add(g_values2 = new Value2(m), GridBagConstraints.BOTH, gridx, 1, 1, 1);
        add(g_scrollh = new ScrollH(cols2), GridBagConstraints.HORIZONTAL, gridx, 2, 0, 0);
        if (cols3 > 0) {
            gridx++;
            add(g_header3 = new Header3(cols3), GridBagConstraints.HORIZONTAL, gridx, 0, 0, 0);
            g_header3.setMinimumSize(g_header3.g_table.getPreferredSize());
            TableModel m1 = new TableSubModel(model, cols1 + cols2, cols1 + cols2 + cols3 - 1);
            add(g_values3 = new Value3(m1), GridBagConstraints.BOTH, gridx, 1, 0, 0);
        }
        gridx++;
        add(g_scrollv = new ScrollV(rows), GridBagConstraints.VERTICAL, gridx, 1, 0, 0);

        // These maxima are first values only; SheetListener sets extent and maximum again on each
        // resize.
        g_scrollh.setMaximum(g_values2.getMaxXOffset());
        g_scrollv.setMaximum(g_values2.getMaxYOffset());
        g_scrollh.addAdjustmentListener(new ScrollbarListener(ScrollbarListener.XOFFSET));
        g_scrollv.addAdjustmentListener(new ScrollbarListener(ScrollbarListener.YOFFSET));

        // Propagation is switched off while the starting cell 0,0 is selected in the row header
        // and the first present block, so each select call stays local.
        selectable = false;
        g_headerv.select(0, 0);
        if (cols1 > 0) {
            g_header1.select(0, 0);
            g_values1.select(0, 0);
        } else {
            g_header2.select(0, 0);
            g_values2.select(0, 0);
        }
        selectable = true;

        // Wheel events on any value block scroll all blocks vertically through one shared
        // listener.
        addComponentListener(new SheetListener());
        WheelListener listener = new WheelListener();
        if (g_values1 != null)
            g_values1.addMouseWheelListener(listener);
        g_values2.addMouseWheelListener(listener);
        if (g_values3 != null)
            g_values3.addMouseWheelListener(listener);
    }

    public TableModel getModel() {
        return model;
    }

    public int getColumnCount() {
        return cols1 + cols2 + cols3;
    }

    public int getRowCount() {
        return rows;
    }

    /**
     * A sheet column is mapped to a block by subtracting the widths of the blocks before it.
     * Example: cols1 2, cols2 5, column 4 reads header2 column 2; columns past the total give
     * null.
     */
    public String getHHeader(int col) {
        if (col < cols1)
            return g_header1.get(col);
        else if (col < cols1 + cols2)
            return g_header2.get(col - cols1);
        else if (col < cols1 + cols2 + cols3)
            return g_header3.get(col - cols1 - cols2);
        else
            return null;
    }

    public String getVHeader(int row) {
        if (row < rows)
            return g_headerv.get(row);
        else
            return null;
    }

    public String getValue(int row, int col) {
        if (col < cols1)
            return g_values1.getValue(row, col);
        else if (col < cols1 + cols2)
            return g_values2.getValue(row, col - cols1);
        else if (col < cols1 + cols2 + cols3)
            return g_values3.getValue(row, col - cols1 - cols2);
        else
            return null;
    }

    /**
     * Header and value column are given the same width so the header stays aligned above its
     * values.
     */
    public void setColumnWidth(int col, int width) {
        if (col < cols1) {
            g_header1.g_table.getColumnModel().getColumn(col).setPreferredWidth(width);
            g_values1.g_table.getColumnModel().getColumn(col).setPreferredWidth(width);
        } else if (col < cols1 + cols2) {
            g_header2.g_table.getColumnModel().getColumn(col - cols1).setPreferredWidth(width);
            g_values2.g_table.getColumnModel().getColumn(col - cols1).setPreferredWidth(width);
        } else if (col < cols1 + cols2 + cols3) {
            g_header3.g_table.getColumnModel().getColumn(col - cols1 - cols2).setPreferredWidth(width);
            g_values3.g_table.getColumnModel().getColumn(col - cols1 - cols2).setPreferredWidth(width);
        }
    }

    public void setVHeaderWidth(int width) {
        g_headerv.g_table.getColumnModel().getColumn(0).setPreferredWidth(width);
    }

    public void setValue(String value, int row, int col) {
        if (col < cols1)
            g_values1.setValue(value, row, col);
        else if (col < cols1 + cols2)
            g_values2.setValue(value, row, col - cols1);
        else if (col < cols1 + cols2 + cols3)
            g_values3.setValue(value, row, col - cols1 - cols2);
    }

    public void setHHeader(String value, int col) {
        if (col < cols1)
            g_header1.set(value, col);
        else if (col < cols1 + cols2)
            g_header2.set(value, col - cols1);
        else if (col < cols1 + cols2 + cols3)
            g_header3.set(value, col - cols1 - cols2);
    }

    public void setVHeader(String value, int row) {
        g_headerv.set(value, row);
    }

    /**
     * The same index is used as both a column and a row, writing one label to each header.
     */
    public void setHeader(String value, int row) {
        setHHeader(value, row);
        setVHeader(value, row);
    }

    /**
     * Only x is replaced and y is kept; the new position fires the viewport's change listener and
     * so checkViewport.
     */
    private void setXPos(JViewport v, int pos) {
        Point p = v.getViewPosition();
        p.x = pos;
        v.setViewPosition(p);
    }

    private void setYPos(JViewport v, int pos) {
        Point p = v.getViewPosition();
        p.y = pos;
        v.setViewPosition(p);
    }
}
