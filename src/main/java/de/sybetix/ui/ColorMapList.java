/*
 * A scrollable list of ColorMap entries, each drawn as its key in its own colour. Selection
 * changes are passed to registered SelectionListeners. setSelectedColor writes a new colour both
 * to the row and to the ColorMap it edits. A copy taken at init or saveState is what reset returns
 * to.
 */
package de.sybetix.ui;

import de.sybetix.utils.SelectionEvent;
import de.sybetix.utils.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorMapList extends JPanel implements InputComponent {
	// class ColorWrapper *********************************************************
	private class ColorWrapper {
		private String key		= null;
		private Color  color	= null;

		private ColorWrapper(String key, Color color) {
			this.key   = key;
			this.color = color;
		}
	}

	// class Model ****************************************************************
	private class Model extends DefaultListModel {

		private Model(ColorMap colormap) {
			// Builds one row per key in sorted order from the map's values at this moment; later
			// map changes appear only after a rebuild.
			for (String key : colormap.getSortedKeys()) addElement(new ColorWrapper(key, colormap.getValue(key)));
		}
	}

	// class List *****************************************************************
	private class List extends JList {

		private class Listener implements ListSelectionListener {
			@Override
			public void valueChanged(ListSelectionEvent ev) {
				// Listeners are told only once a selection change has settled, and each receives
				// the outer panel as the event's component.
				if (!ev.getValueIsAdjusting()) {
					for (SelectionListener<ColorMapList> listener : listeners) listener.selected(new SelectionEvent<ColorMapList>(ColorMapList.this));
					return;
				}
			}
		}

		private class Renderer extends DefaultListCellRenderer {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focussed) {
				ColorWrapper  wrapper = (ColorWrapper)value;
				JLabel        label   = (JLabel)super.getListCellRendererComponent(list, value, index, selected, focussed);

				label.setText(wrapper.key);
				label.setForeground(wrapper.color);
				// A selected row gets a white background in place of the selection colour, while
				// the text keeps the entry's own colour.
				if (selected) label.setBackground(Color.WHITE);

				return label;
			}
		}

		public List() {
			setCellRenderer(new Renderer());
			addListSelectionListener(new Listener());
		}
	}

	private List 									g_list 			= null;
	private ColorMap								colormap 		= null;
	/**
	 * A copy taken at init or saveState; reset rebuilds from it.
	 */
	private ColorMap								savedColormap	= null;
	private ArrayList<SelectionListener<ColorMapList>> 	listeners		= new ArrayList<SelectionListener<ColorMapList>>();

	// ctor *******************************************************************
	public ColorMapList(ColorMap colormap) {
		super(new BorderLayout());
		add(new JScrollPane(g_list = new List()), BorderLayout.CENTER);

		init(colormap);
	}

	// addSelectionListener ***************************************************
	public void addSelectionListener(SelectionListener<ColorMapList> listener) {
		listeners.add(listener);
	}

	// getColorMap ************************************************************
	public ColorMap getColorMap() {
		return colormap;
	}

	// getSelectedColor *******************************************************
	public Color getSelectedColor() {
		ColorWrapper wrapper = (ColorWrapper)g_list.getSelectedValue();

		// Null when no row is selected.
		return (wrapper != null) ? wrapper.color : null;
	}

	// setSelectedColor *******************************************************
	public void setSelectedColor(Color color) {
		ColorWrapper wrapper = (ColorWrapper)g_list.getSelectedValue();

		// Does nothing without a selection; otherwise the row and the map change together and the
		// repaint shows the new text colour.
		if (wrapper != null) {
			wrapper.color = color;
			colormap.put(wrapper.key, wrapper.color);
			repaint();
		}
	}

	// init *******************************************************************
	public void init(ColorMap colormap) {
		// The list edits the map it is given, not a copy, while the saved state is a separate
		// copy.
		savedColormap = new ColorMap(colormap);
		g_list.setModel(new Model(this.colormap = colormap));
	}

	// refresh ****************************************************************
	public void refresh() {
		// setModel clears the JList selection, so no row stays selected after a refresh.
		g_list.setModel(new Model(colormap));
	}

	// isOk *******************************************************************
	@Override
	public boolean isOk() {
		return true;
	}

	// reset ******************************************************************
	@Override
	public void reset() {
		// After a reset the list edits the saved copy, so getColorMap returns a different object
		// from the one passed to init.
		if (savedColormap != null) init(savedColormap);
	}

	// saveState **************************************************************
	@Override
	public void saveState() {
		savedColormap = new ColorMap(colormap);
	}
}
