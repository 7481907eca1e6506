package de.sybetix.ui;

import de.sybetix.appl.Colors;
import de.sybetix.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

/**
 * A GUI component to select a directory or a file.
 */
public class FileSelector
  extends JPanel
  implements InputComponent
{

  /**
   * Header for the FileSelector.
   */
  private class Header
    extends JPanel
    implements ActionListener
  {
    /** directory combobox */
    JComboBox g_dirs = null;


    /**
     * Create a new Header.
     */
    public Header()
    {
      super(new BorderLayout());
      setBackground(BACKGROUND);
      JLabel label = new JLabel("Goto");
      label.setPreferredSize(new Dimension(60, 20));
      add(label, BorderLayout.WEST);
      add(g_dirs = new JComboBox(), BorderLayout.CENTER);
      g_dirs.setPreferredSize(new Dimension(100, 20));
    }


    /**
     * Initialize and setup the directory combobox.
     *
     * @param path start path
     */
    public void init(File path)
    {
      if (path != null)
      {
        // The listener is detached while the items are rebuilt. Otherwise removeAllItems, addItem
        // and setSelectedItem would fire actionPerformed, which calls FileSelector.init and
        // re-enters this method.
        g_dirs.removeActionListener(this);
        g_dirs.removeAllItems();

        // Collects the path, all its ancestors and every file system root. The set drops
        // duplicates, such as a root that is also an ancestor.
        HashSet<File> h = new HashSet<File>();
        for (File file = path; file != null; file = file.getParentFile())
          h.add(file);
        for (File root: File.listRoots())
          h.add(root);

        File[] dirs = h.toArray(new File[h.size()]);
        // File's natural order compares path names, so ancestors sort before their descendants.
        Arrays.sort(dirs);
        for (File dir: dirs)
          g_dirs.addItem(dir);

        g_dirs.setSelectedItem(path);
        g_dirs.addActionListener(this);
      }
    }


    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    { FileSelector.this.init((File)g_dirs.getSelectedItem()); }
  }


  /**
   * FileList component to display the directory info.
   */
  class FileList
    extends JPanel
  {

    /**
     * Mouse listener for the FileList component.
     */
    class MListener
      implements MouseListener, MouseMotionListener
    {
      /**
       * Row under the mouse and row last clicked. -1 means none.
       */
      int index = -1;
      int selectedIndex = -1;

      public void mouseClicked(MouseEvent e)
      {
        int i = getIndex(e.getY());
        // Each file owns three labels, so the row count is the component count divided by 3.
        if (i < getComponentCount()/3)
        {
          setForeground(selectedIndex, Color.BLACK);

          File file = files[i];
          // A directory replaces the whole list, while a file only updates the selection and the
          // filename field.
          if (file.isDirectory())
            init(file);
          else if (file.isFile())
            setSelectedFile(file);

          setForeground(selectedIndex = i, Colors.SELECTED_FG);
        }
      }

      public void mouseEntered(MouseEvent e) {}

      public void mouseExited(MouseEvent e)
      { setBackground(index, BACKGROUND); }

      public void mousePressed(MouseEvent e) {}

      public void mouseReleased(MouseEvent e) {}

      public void mouseMoved(MouseEvent e)
      {
        setBackground(index, BACKGROUND);
        setBackground(index = getIndex(e.getY()), Colors.SELECTED_BG);
      }

      public void mouseDragged(MouseEvent e) {}

      /**
       * Rows are lineheight pixels tall from y = 0. Example: with lineheight 17, y = 40 gives row
       * 2.
       */
      private int getIndex(int ypos)
      { return ypos/lineheight; }

      private void setBackground(int index, Color color)
      {
        // Out-of-range rows, including -1, are ignored.
        if (index >= 0 && index < getComponentCount()/3)
        {
          ((JLabel)getComponent(index*3)).setBackground(color);
          ((JLabel)getComponent(index*3 + 1)).setBackground(color);
          ((JLabel)getComponent(index*3 + 2)).setBackground(color);
        }
      }

      private void setForeground(int index, Color color)
      {
        if (index >= 0 && index < getComponentCount()/3)
        {
          ((JLabel)getComponent(index*3)).setForeground(color);
          ((JLabel)getComponent(index*3 + 1)).setForeground(color);
          ((JLabel)getComponent(index*3 + 2)).setForeground(color);
        }
      }
    }


    /**
     * Layout manager for this FileList component.
     */
    LayoutManager layout = new LayoutManager()
    {
      /** width for date column */
      int wdate = 0;
      /** width for size column */
      int wsize = 0;
      /** vertical gap between the lines */
      int vgap = 1;

      public void addLayoutComponent(String name, Component comp)
      {}

      public void layoutContainer(Container parent)
      {
        // Metrics are measured once at the first layout, because a Graphics is needed for the
        // font. Until then lineheight is 0.
        if (lineheight == 0)
        {
          FontMetrics m = getGraphics().getFontMetrics();
          lineheight = m.getHeight() + vgap;
          wdate = m.stringWidth("9999-99-99 99:99") + 10;
          wsize = m.stringWidth("9999999999") + 10;
        }

        // Columns are placed from the right edge. Example: width 400, wdate 110, wsize 80 puts the
        // name at 5 (width 200), the date at 205 and the size at 315, ending at 395.
        int width = parent.getSize().width;
        for (int i = 0; i < parent.getComponentCount()/3; ++i)
        {
          JLabel label = (JLabel)getComponent(i*3);
          label.setLocation(5, i*lineheight);
          label.setSize(width - (wdate + wsize) - 10, lineheight);

          label = (JLabel)getComponent(i*3 + 1);
          label.setLocation(width - (wdate + wsize) - 5, i*lineheight);
          label.setSize(wdate, lineheight);

          label = (JLabel)getComponent(i*3 + 2);
          label.setLocation(width - wsize - 5, i*lineheight);
          label.setSize(wsize, lineheight);
        }
      }

      public Dimension minimumLayoutSize(Container parent)
      { return new Dimension(100, 100); }

      // Height grows with the file count so the scroll pane can scroll. Before the first layout it
      // is only vgap.
      public Dimension preferredLayoutSize(Container parent)
      { return new Dimension(100, files.length*lineheight + vgap); }

      public void removeLayoutComponent(Component comp)
      {}
    };

    /** file array */
    File[] files = null;
    /** height for a single line of the file list */
    int lineheight = 0;
  

    public FileList(File[] files)
    {
      super(null);
      setBackground(BACKGROUND);
      setLayout(layout);

      this.files = files;

      // Adds exactly three labels per file in the order name, date, size. The index*3 arithmetic
      // in the listener and the layout depends on this order.
      int length = files.length;
      for (int i = 0; i < length; ++ i)
      {
        File file = files[i];
        add(getLabel(file.getName()));
        add(getLabel(Utils.DATE_FORMAT.
                     format(file.lastModified())));
        add(getLabel(file.isDirectory()?"[DIR]":Long.toString(file.length())));
      }

      MListener mlistener = new MListener();
      addMouseListener(mlistener);
      addMouseMotionListener(mlistener);
    }


    private JLabel getLabel(String label)
    {
      JLabel l = new JLabel(label);
      l.setBackground(BACKGROUND);
      // Labels are opaque so the hover background set by the mouse listener is painted.
      l.setOpaque(true);
      return l;
    }
  }


  /**
   * A scroller for the FileList.
   */
  private class ScrollList
    extends JScrollPane
  {
    /** y border */
    final int yborder = 5;

    MouseWheelListener mouseWheelListener = new MouseWheelListener()
    {
      int yprev = 0;

      public void mouseWheelMoved(MouseWheelEvent e)
      {
        JViewport v = getViewport();
        Point p = v.getViewPosition();
        FileList list = (FileList)v.getView();
        // Scrolls by whole lines. Example: rotation 3 with lineheight 17 moves 51 pixels.
        p.y += e.getWheelRotation()*list.lineheight;
        p.y = Math.max(0, p.y);
        // The offset is limited below by 0, then above by the list height minus the inner height,
        // which is the height less both borders.
        p.y = Math.min(p.y, list.getHeight() - (getHeight() - 2*yborder));
        // Skips setViewPosition when the clamped position is unchanged.
        if (p.y != yprev)
        {
          v.setViewPosition(p);
          yprev = p.y;
        }
      }
    };


    public ScrollList()
    {
      super();
      setBackground(BACKGROUND);
      setBorder(new Borders(yborder, 0, yborder, 0));
      // The scroll pane's default wheel handling is removed so only the line-wise listener above
      // scrolls.
      for (MouseWheelListener l: getMouseWheelListeners())
        removeMouseWheelListener(l);
      addMouseWheelListener(mouseWheelListener);
    }
    

    public void init(File[] files)
    { setViewportView(new FileList(files)); }
  }


  /**
   * Footer for the FileSelector. This is the filename input field.
   */
  private class Footer
    extends JPanel
  {
    /** filename textfield */
    JTextField g_filename = null;


    /**
     * Create a new Footer component.
     */
    public Footer()
    {
      super(new BorderLayout());
      setBackground(BACKGROUND);
      JLabel label = new JLabel("Filename");
      label.setPreferredSize(new Dimension(60, 20));
      add(label, BorderLayout.WEST);
      add(g_filename = new JTextField(), BorderLayout.CENTER);
    }


    /**
     * Get the filename from the Footer.
     *
     * @return filename
     */
    public String getFilename()
    { return g_filename.getText().trim(); }


    /**
     * Set the filename for this Footer.
     *
     * @param filename new filename
     */
    public void setFilename(String filename)
    { g_filename.setText(filename.trim()); }
  }


  /** color for the components of this file selector */
  private static final Color BACKGROUND = new Color(248, 248, 248);


  /** selected file or directory */
  private File selectedPath = null;
  /** saved path (directory) */
  private File savedPath = null;

  /** show hidden files? */
  private boolean hidden = false;

  /** header of the component */
  private Header g_header = null;
  /** filelist of the component */
  private ScrollList g_filelist = null;
  /** footer (filename field) of the component */
  private Footer g_footer = null;


  /**
   * Create a file selector component.
   * 
   * @param path initial path
   * @param hidden hidden flag
   */
  public FileSelector(String path, boolean hidden)
  {
    super(new BorderLayout());
    this.hidden = hidden;

    setBackground(BACKGROUND);

    add(g_header = new Header(), BorderLayout.NORTH);
    add(g_filelist = new ScrollList(), BorderLayout.CENTER);
    add(g_footer = new Footer(), BorderLayout.SOUTH);
    // A null path falls back to the home directory.
    init(new File((path != null)?path:Utils.getHomeDirectory()));

    saveState();
  }


  /**
   * Create a FileSelector with an initial path and no hidden files.
   *
   * @param path initial path
   */
  public FileSelector(String path)
  { this(path, false); }


  /**
   * @see de.sybetix.ui.InputComponent#isOk()
   */
  public boolean isOk()
  { return true; }


  /**
   * Get the directory selected by this file selector.
   *
   * @return selected directory
   */
  public String getDirectory()
  { 
    // After init on a file, selectedPath is its parent directory. A file clicked in the list is
    // kept as is, so both cases are handled.
    return (selectedPath.isDirectory())
      ?selectedPath.getAbsolutePath()
      :selectedPath.getParentFile().getAbsolutePath();
  }


  /**
   * Get the filename selected by this component.
   *
   * @return filename
   */
  public String getFilename()
  {
    // The name comes from the editable footer, so it may differ from the name of selectedPath.
    return (selectedPath.isFile())
      ?selectedPath.getParent() + File.separator + g_footer.getFilename()
      :selectedPath + File.separator + g_footer.getFilename();
  }


  /**
   * Set the path for this file selector.
   * 
   * @param path new path to set
   */
  public void setDirectory(String path)
  { 
    init(new File(path));
    saveState();
  }


  /**
   * Set the filename for this file selector.
   *
   * @param path new path to set
   */
  public void setFilename(String path)
  {
    init(new File(path));
    saveState();
  }
  

  /**
   * @see de.sybetix.ui.InputComponent#reset()
   */
  public void reset()
  { init(savedPath); }


  /**
   * @see de.sybetix.ui.InputComponent#saveState()
   */
  public void saveState()
  { savedPath = selectedPath; }

  
  /**
   * En/dis able the filename input field.
   *
   * @param state new flag
   */
  protected void enableFilename(boolean state)
  { g_footer.setVisible(state); }


  /**
   * Set the selected filename.
   *
   * @param file selected file
   */
  private void setSelectedFile(File file)
  { 
    selectedPath = file;
    g_footer.setFilename(selectedPath.getName());
  }


  /**
   * Initialize this component to the given path.
   *
   * @param f init path
   */
  private void init(File f)
  {
    // For a file, the recursive call below overwrites selectedPath with the parent directory,
    // while the footer keeps the file name. A path that is neither a file nor a directory only
    // sets selectedPath.
    selectedPath = f;

    if (f.isFile())
    {
      setSelectedFile(f);
      init(f.getParentFile());
    }
    else if (f.isDirectory())
    {
      File[] files = f.listFiles(new FileFilter()
        {
          public boolean accept(File pathname)
          {
            // Hidden entries are listed only when the hidden flag is set.
            return !pathname.isHidden() || hidden;
          }
        });

      // listFiles returns null on an I/O error, in which case header and list keep their previous
      // content.
      if (files != null)
      {
        // Sorts by full path string, so directories and files are interleaved and the order is
        // case sensitive.
        Arrays.sort(files, new Comparator<File>()
          {
            public int compare(File o1, File o2)
            { return o1.getAbsolutePath().compareTo(o2.getAbsolutePath()); }
          });
    
        g_header.init(f);
        g_filelist.init(files);
        validate();
        repaint();
      }
    }
  }
}
