/*
 * A scrollable list of strings whose rows are selected by value rather than by index. It tells
 * registered SelectionListeners about a selection change once the change has settled. Rows are
 * painted by an inner renderer that highlights selected rows in an application colour. Entries
 * only ever come in as strings, and getSelection relies on that when it casts them back.
 */
package de.sybetix.ui;

import de.sybetix.appl.Colors;
import de.sybetix.utils.SelectionEvent;
import de.sybetix.utils.SelectionListener;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ValueList extends JScrollPane
{
	private JList g_list = null;
	private DefaultListModel model = null;
	private ArrayList<SelectionListener<ValueList>> listeners = new ArrayList<SelectionListener<ValueList>>();
	
	public ValueList()
	{
		// The model field is assigned inline so that init, addValue and the selection helpers all
		// work on the same model the list displays.
		g_list = new JList(model = new DefaultListModel());
		
		g_list.addListSelectionListener(new ListListener());
		this.setRenderer(new Renderer());
		
		setViewportView(g_list);
	}
	
	public ValueList(String[] values)
	{
		this();
		init(values);
	}
	
	public void addSelectionListener(SelectionListener<ValueList> listener)
	{
		listeners.add(listener);
	}
	
	public void addValue(String value)
	{
		model.addElement(value);
	}
	
	/**
	 * The list is cleared first, so a null array leaves it empty; duplicate values in the array
	 * become separate rows.
	 */
	public void init(String[] values)
	{
		model.clear();
		if (values != null)
		{
			for (String value : values)
				model.addElement(value);
		}
	}
	
	public void setRenderer(ListCellRenderer renderer)
	{
		g_list.setCellRenderer(renderer);
	}
	
	public void setVisibleItems(int count)
	{
		g_list.setVisibleRowCount(count);
	}
	
	/**
	 * Maps each selected index back to its model entry in index order; with nothing selected the
	 * result is an empty array, not null.
	 */
	public String[] getSelection()
	{
		int[] indices = g_list.getSelectedIndices();
		String[] selection = new String[indices.length];
		
		for (int i = 0; i < indices.length; i++)
		{
			selection[i] = (String) model.get(indices[i]);
		}
		
		return selection;
	}
	
	public boolean isSelected()
	{
		return !g_list.isSelectionEmpty();
	}
	
	/**
	 * Adds each row whose value is in the array to the current selection and keeps rows already
	 * selected; a value found in several rows selects all of them, and values not in the list are
	 * ignored.
	 */
	public void addSelection(String[] values)
	{
		HashSet<String> h = new HashSet<String>(Arrays.asList(values));
		
		for (int i=0; i < model.size(); i++)
		{
			if (h.contains(model.getElementAt(i)))
				g_list.addSelectionInterval(i,i);
		}
	}
	
	/**
	 * Mirror of addSelection: it deselects each row whose value is listed and leaves other
	 * selected rows alone.
	 */
	public void removeSelection(String[] values)
	{
		HashSet<String> h = new HashSet<String>(Arrays.asList(values));
		
		for (int i=0; i < model.size(); i++)
		{
			if (h.contains(model.getElementAt(i)))
				g_list.removeSelectionInterval(i,i);
		}
	}
	
	/**
	 * Clearing first makes the given values the whole selection, unlike addSelection.
	 */
	public void select(String[] values)
	{
		selectNone();
		addSelection(values);
	}
	
	public void select(String value)
	{
		// Replaces the selection with the first row equal to the value and scrolls that row into
		// view.
		g_list.setSelectedValue(value,true);
	}
	
	public void selectAll()
	{
		g_list.setSelectionInterval(0, g_list.getModel().getSize() - 1);
	}
	
	public void selectNone()
	{
		g_list.clearSelection();
	}
	
	private class ListListener implements ListSelectionListener
	{		
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			// Intermediate events are skipped while the user is still dragging, so listeners hear
			// about a change only when it is finished; each listener gets its own event naming
			// this list.
			if (!e.getValueIsAdjusting())
			{
				for (SelectionListener<ValueList> listener : listeners)
				{
					listener.selected(new SelectionEvent<ValueList>(
							ValueList.this));
				}
			}
		}
	}
	
	/**
	 * One label is reused for every row; setOpaque is needed, or the highlight background would
	 * not be painted.
	 */
	private class Renderer extends JLabel implements ListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean selected, boolean focussed)
		{
			setText((String) value);
			setBackground(selected ? Colors.SELECTED_BG : list.getBackground());
			setForeground(list.getForeground());
			setEnabled(list.isEnabled());
			setOpaque(true);
			return this;
		}
	}
}
