/*
 * A button that opens a file selector dialog on click; on OK the dialog turns the chosen filename
 * into a Source, shows its location as the button text, then calls the subclass's afterOk.
 */
package de.sybetix.ui;

import de.sybetix.utils.Source;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class FileSelectorButton
  extends Button
  implements ActionListener
{

  private class FileDialog
    extends FileSelectorDialog
  {
    /**
     * A null path makes the FileSelector start in the home directory.
     */
    private FileDialog(String title)
    { super(title, null); }


    public void afterOk(ActionEvent e)
    {
      // The source is set before afterOk runs, so subclasses can read it through getSource.
      source = new Source(getFilename());
      FileSelectorButton.this.setText(source.getLocation());
      FileSelectorButton.this.afterOk();
    }
  }


  /** file(selector) dialog */
  private FileDialog dialog = null;
  /** source */
  private Source source = null;

  /** string for not selection a source */
  public final static String NO_SELECTION = "Click to select";


  public FileSelectorButton(String title)
  {
    super(NO_SELECTION);
    setHorizontalAlignment(LEFT);

    // One dialog per button, reused on each click, so it keeps its last directory.
    dialog = new FileDialog(title);
    addActionListener(this);
  }


  public void actionPerformed(ActionEvent e)
  { dialog.setVisible(true); }

  
  public abstract void afterOk();


  public FileSelectorDialog getDialog()
  { return dialog; }


  public Source getSource()
  { return source; }


  /**
   * Clears only the button text and source; the dialog keeps its state.
   */
  public void reset()
  {
    setText(NO_SELECTION);
    source = null;
  }
}
