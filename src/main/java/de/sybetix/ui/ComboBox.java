/*
 * A combo box that tells its selection listeners about each newly selected item and can save and
 * restore its selected index.
 */
package de.sybetix.ui;

import de.sybetix.utils.SelectionEvent;
import de.sybetix.utils.SelectionListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class ComboBox
  extends JComboBox
  implements ItemListener, InputComponent
{

  /** list of selection listeners for this combobox */
  private ArrayList<SelectionListener<ComboBox>> listeners
    = new ArrayList<SelectionListener<ComboBox>>();
  /** saved index (used to reset the component) */
  private int savedIndex = 0;


  public ComboBox(Object[] elems)
  {
    super(elems);
    addItemListener(this);
    // Records the initial selection as the reset target; with an empty array the index is -1.
    saveState();
  }


  public void addSelectionListener(SelectionListener<ComboBox> listener)
  {
    listeners.add(listener);
  }


  public void itemStateChanged(ItemEvent e)
  {
    // Swing reports a change as a DESELECTED event for the old item plus a SELECTED event for the
    // new one, so this filter sends one notification per change.
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      for (SelectionListener<ComboBox> listener: listeners)
        listener.selected(new SelectionEvent(this));
    }
  }


  /**
   * A different index fires item events, so listeners hear about the restored selection.
   */
  public void reset()
  { setSelectedIndex(savedIndex); }
  

  public void saveState()
  { savedIndex = getSelectedIndex(); }


  public boolean isOk()
  { return true; }
}
