package de.sybetix.appl;

import java.awt.Color;

/**
 * Applikationsfarben. Hier sind alle Applikationsbezogen Farben definiert.
 * Treten verschiedene Angaben fuer dieselbe Bedeutung auf, an verschiedenen
 * Stellen im Quellcode, so muessen diese in dieses Container-Objekt einzeln
 * hierher verlegt und dann konsolidiert werden.
 * 
 */
public class Colors
{
  /** Selektierte Bereiche. */
  public static final Color SELECTED_BG = new Color(192, 224, 192);
  /** Vornedargestellter Text eines selektierten Bereiches. */
  public static final Color SELECTED_FG = new Color(240,32,32);
  /** Hintergundfarbe fuer Objekte mit reiner Labelfunktion. */
  public static final Color LABEL_BG = new Color(240, 240, 192);
  /** Default-Waehler fuer Hintergrund. */
  public static final Color DEFAULT_BG = Color.WHITE;

}
