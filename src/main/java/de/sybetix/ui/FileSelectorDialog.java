package de.sybetix.ui;

import java.io.File;

/**
 * A simple dialog that contains a FileSelector to choose either a directory or
 * a directory and a filename.
 */
public abstract class FileSelectorDialog
  extends InputDialog<FileSelector>
{

  /**
   * Create a new FileSelectorDialog.
   *
   * @param title Title of the dialog to display
   * @param path initial path
   */
  public FileSelectorDialog(String title, String path)
  { this(title, path, 600, 400); }


  /**
   * Create a new FileSelectorDialog.
   *
   * @param title title of the dialog to display
   * @param path initial path
   * @param width width of the dialog
   * @param height height of the dialog
   */
  public FileSelectorDialog(String title, String path, int width, int height)
  { super(title, new FileSelector(path), width, height); }


  /**
   * En/disable the filename input field.
   *
   * @param state new filename state
   */
  public void enableFilename(boolean state)
  { getInputComponent().enableFilename(state); }
  

  /**
   * Get the selected directory of the dialog.
   *
   * @return choosed directory
   */
  public String getDirectory()
  { return getInputComponent().getDirectory(); }


  /**
   * Get the selected filename of the dialog.
   *
   * @return choosed filename
   */
  public String getFilename()
  { return getInputComponent().getFilename(); }


  /**
   * Set the selected directory of this dialog.
   *
   * @param dirname new directory
   */
  public void setDirectory(String dirname)
  { getInputComponent().setDirectory(dirname); }


  /**
   * Set the selected filename of this dialog.
   *
   * @param filename new filename
   */
  public void setFilename(String filename)
  { getInputComponent().setFilename(filename); }


  /**
   * @see de.sybetix.ui.InputDialog#setVisible(boolean)
   */
  public void setVisible(boolean state)
  {
    // Before showing, the selector is re-initialised from its current directory and filename. This
    // refreshes the listing, and through setDirectory or setFilename also saves that state, so a
    // cancel-and-reset returns to it.
    if (state)
    {
      String filename = getInputComponent().getFilename();
      File file = new File(filename);

      // A combined name that exists neither as a directory nor as a file leaves the selector
      // unchanged.
      if (file.isDirectory())
        setDirectory(filename);
      else if (file.isFile())
        setFilename(filename);
    }

    super.setVisible(state);
  }
}
