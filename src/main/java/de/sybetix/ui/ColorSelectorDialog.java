/*
 * Wraps a ColorSelector in an InputDialog, 200 by 110 unless a size is given, and passes getColor
 * and setColor straight through to that selector.
 */
package de.sybetix.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;

public class ColorSelectorDialog
  extends InputDialog<ColorSelector>
{

  public ColorSelectorDialog(String title, ColorSelector comp)
  { super(title, comp, 200, 110); }


  public ColorSelectorDialog(String title, ColorSelector comp, 
                             int width, int height)
  { super(title, comp, width, height); }


  /**
   * Confirming takes no extra step here; the chosen color stays in the selector for getColor to
   * read.
   */
  public void afterOk(ActionEvent e) {}


  public Color getColor()
  { return getInputComponent().getSelectedColor(); }


  public void setColor(Color c)
  { getInputComponent().setSelectedColor(c); }
}
