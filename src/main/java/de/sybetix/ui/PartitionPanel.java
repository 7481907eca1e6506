package de.sybetix.ui;

import de.sybetix.utils.Logger;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class implements a panel displaying a partition and methods for modification of the
 * partition contents.
 * <p>
 *
 * @param <T>   Class of the values.
 */
public class PartitionPanel<T> extends JPanel implements InputComponent {
  /** Partition to be modified  on the run */
  private Partition<T> part = null;
  /** Saved state of  <code><b>part</b></code> */
  private Partition<T> savedPart = null;
  /** Displays all free values */
  private ValueSection g_value = null;
  /** Displays the partitions by <code><b>names</b></code> */
  private PartitionSection g_part = null;
  /** Displays the values in a partition <code><b>pname</b></code> */
  private PartValueSection g_pvalue = null;
  /** Input field for a new <code><b>pname</b></code> */
  private JTextField g_pname = null;
  
  /** 
   * This class implements a section of this panel which is used as base class for all
   * three sections
   */
  private abstract class Section extends SectionPanel implements ActionListener {
    public Section(String title) {
      super(title);
    }
    
    /** Convenient method for creating some buttons of this section */
    protected Button getButton(String title) {
      // Every button of a section reports to that section's actionPerformed, which tells the
      // buttons apart by event source.
      Button b = new Button(title);
      b.addActionListener(this);
      return b;
    }
  }

  /**
   * This class implements that section of the panel that display the list of the partitions and enables
   * the user to modify this list.
   */
  private class PartitionSection extends Section implements ListSelectionListener, ActionListener {
    /** List of partition names */
    JList g_list = null;
    /** Button for adding a partitions. The <code><b>pname</b></code> is taken from the corresponding textfield. */
    Button g_add = null;
    /** Button for deleting partitions. The <code><b>pnames</b></code> are taken from the list selection. */
    Button g_delete = null;
    /** Button for renaming a partition. The old <code><b>pname</b></code> is taken from the list selection, the new one from the corresponding textfield. */
    Button g_rename = null;
    
    /** Constructor. */
    public PartitionSection(String title) {
      super(title);
      JPanel buttons = new JPanel(new GridLayout(1,3));
      buttons.add(g_add    = getButton("Add"));
      buttons.add(g_delete = getButton("Del"));
      buttons.add(g_rename = getButton("Ren"));
      
      JPanel options = new JPanel(new BorderLayout());
      // The text in this field is the name used by Add and Ren. The field is reachable from the
      // whole panel through g_pname.
      options.add(g_pname = new TextField(), "North");
      options.add(buttons, "South");
      
      JPanel p = new JPanel(new BorderLayout());
      p.add(new JScrollPane(g_list = new JList()), "Center");
      p.add(options, "South");
      addSectionComponent(p);
      
      g_list.addListSelectionListener(this);
    }
      
    /** Initailize the list of partition names */
    public void init() {
      g_list.setListData(part.getPartitions());
    }
    
    /** This method returns the single selection or <code><B>null</b></code> if no single selection!!! */
    public String getSingleSelection() {
      Object[] values = g_list.getSelectedValues();
      // The result is null both when nothing is selected and when several names are selected.
      return (values.length == 1) ? (String)values[0] : null;
    }
    
    /** Updates the section controlled by this list control and shows the name of the selected partition */
    public void valueChanged(ListSelectionEvent e) {
      // Events fired while the selection is still changing are ignored; only the final selection
      // refreshes the views.
      if (!e.getValueIsAdjusting()) {
        String value = getSingleSelection();
        // A single selection shows its values and copies its name into the text field for
        // renaming. Otherwise both are cleared.
        if (value != null) {
          g_pvalue.init(value);
          g_pname.setText(value);
        }
        else {
          g_pvalue.clear();
          g_pname.setText("");
        }
      }
    } 
    
    /** Implements the modifications of partitions (see class documentation) */
    public void actionPerformed(ActionEvent e) {
      // add a partition
      if (e.getSource() == g_add) {
        // The name is trimmed before use. Selecting it afterwards fires valueChanged, which fills
        // the values section and the text field.
        String pname = g_pname.getText().trim();
        part.add(pname);
        PartitionPanel.this.init(pname);
        g_list.setSelectedValue(pname, true);
      }
      // delete one or more partitions
      else if (e.getSource() == g_delete) {
        // The values of deleted partitions become free, so the free list is refreshed too. The
        // values section is cleared because no selection remains.
        Object[] pnames = g_list.getSelectedValues();
        for (Object pname : pnames) {
          part.deletePartition((String)pname);
        }
        g_value.init();
        init();
        g_pvalue.clear();
      }
      // rename a partition
      else if (e.getSource() == g_rename) {
        if (Logger.info(getSingleSelection()!=null, "Please select the element to be renamed!")) {
          String to = g_pname.getText().trim();
          // Blank new names are ignored. Renaming to an existing name merges the two partitions.
          if (to.length() > 0) {
            String from = getSingleSelection();
            if (from != null) {
              part.renamePartition(from, to);
              init();
              // Reselecting under the new name refreshes the values section through valueChanged.
              g_list.setSelectedValue(to, true);
            }
          }
        }
      }
    }
  }
  
  /**
   * This class implements that section of the panel that displays the values of a partition
   * and enables the user to move one or more values from their partition
   * to the "rest" (otherwise called "free" values!).
   */
  private class PartValueSection extends Section {
    /** This list implements the GUI input */
    JList g_list = null;

    public PartValueSection(String title) {
      super(title);
      JPanel options = new JPanel(new BorderLayout());
      options.add(getButton(">"), "South");
      
      JPanel p = new JPanel(new BorderLayout());
      p.add(new JScrollPane(g_list = new JList()), "Center");
      p.add(options, "South");
      addSectionComponent(p);
    }
    
    /** This method displays all values of a partition */
    public void init(String pname) {
      g_list.setListData(part.getValues(pname));
    }

    /** This method clears the list of values */
    public void clear() {
      g_list.setListData(new Object[0]);
    }

    /**
     * This methods handles the move of values from a specific "partition" to the "rest"
     * of values. See the description of the class!
     */
    public void actionPerformed(ActionEvent e) {
      // Unlinked values become free, so both the partition's list and the free list are refreshed.
      Object[] values = g_list.getSelectedValues();
      if (values.length > 0) {
        for (Object o : values) {
          part.unlink((T)o);
        }
        init(g_part.getSingleSelection());
        g_value.init();
      }
    }
  }

  /**
   * This class implements the section of the panel that displays the "rest" or the "free" values and
   * enables the user to move one or more of them to a partition.
   */
  private class ValueSection extends Section {
    /** This list implements a GUI input */
    JList g_list = null;

    /** Constructor */
    public ValueSection(String title) {
      super(title);
      JPanel options = new JPanel(new BorderLayout());
      options.add(getButton("<"), "South");
      
      JPanel p = new JPanel(new BorderLayout());
      p.add(new JScrollPane(g_list = new JList()), "Center");
      p.add(options, "South");
      addSectionComponent(p);
    }
    
    /** This method displays the values that are not in any partition */
    public void init() {
      g_list.setListData(part.getFreeValues());
    }
  
    /**
     * This method realizes the movement to a partition. See the class description!
     */
    public void actionPerformed(ActionEvent e) {
      // Moving free values needs exactly one selected partition. Otherwise nothing happens.
      String pname = g_part.getSingleSelection();
      if (pname != null) {
        Object[] values = g_list.getSelectedValues();
        if (values.length > 0) {
          for (Object o : values) {
            part.link((T)o, pname);
          }
          init();
          g_pvalue.init(pname);
        }
      } 
    }
  }
  
  /**
   * Constructor.
   * <p>
   *@param part    Partition to be handled.
   *@param pheader Title for the section of partition names. 
   *@param pvheader Title for the section of values of a partition. 
   *@param vheader Title for the section of free values.
   */
  public PartitionPanel(Partition<T> part, String pheader, String pvheader, String vheader) {
    // All three sections must exist before init(part), which refreshes them.
    super(new GridLayout(1, 3, 3, 1));
    add(g_part   = new PartitionSection(pheader));
    add(g_pvalue = new PartValueSection(pvheader));
    add(g_value  = new ValueSection(vheader));
    // The caller's partition becomes the saved state and is never edited here. Edits go to a copy,
    // which getPartition returns.
    init(part);
  }
  
  /**
   * This method inserts more values in a panel.
   * <p>
   */
  public void addValues(T[] values) {
    part.addValues(values);
    // Values are added to both the working and the saved partition, so a later reset keeps them.
    savedPart.addValues(values);
    g_value.init();
  }
  
  /**
   *Access the Partition 
   * <code><b>part</b></code>
   *.
   */
  public Partition<T> getPartition() {
    return part;
  }

  /**
   *Initializes the partition 
   * <code><b>pname</b></code>
   * <p>
   */
  public void init(String pname) {
    // An unknown name leaves the display unchanged.
    if (part.isPartition(pname)) {
      g_value.init();
      g_part.init();
      g_pvalue.init(pname);
    }
  }

  /**
   *Initializes the Partition 
   * <code><b>part</b></code>
   * <p>
   */
  public void init(Partition<T> part) {
    savedPart = part;
    // Editing a copy keeps savedPart intact, so reset can restore it by copying again.
    this.part = part.copy();
    g_value.init();
    g_part.init();
    g_pvalue.clear();
  }
    
  /**
   * This method checks the validity of the user inputs.
   * <p>
   */
  public boolean isOk() {
    // Any partition layout is accepted, so this panel never blocks Ok.
    return true;
  }

  /**
   * This method sets a component to its initial value.
   */
  public void reset() {
    // The saved partition is copied again and the values section cleared, which discards all edits
    // since the last saveState.
    init(savedPart);
  }

  /**
   * This method saves the current input state of a component as the default state of this component.
   */
  public void saveState() {
    // This is a copy, so later edits to part do not leak into the saved state.
    savedPart = part.copy();
  }
}
