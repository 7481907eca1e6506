package de.sybetix.appl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Initialisierung aller grafischen Objekte.
 * Fuer ein einheitliches Design werden hier die meisten Hintergrundfarben
 * auf weiss gesetzt. Ausnahmen bilden Schaltflaechen.
 * <br>Achtung: Diese Klasse muss vor dem Anlegen der grafischen Oberflaeche
 * initialisiert werden, damit der Font erkannt und fixiert wird.
 * 
 */
public class Environment
{

  /** Allgemeiner Font. */
  public static final Font DEFAULT_FONT = new Font("Verdana", Font.PLAIN, 12);

  /** Alternativer, kleinerer Font. */
  public static final Font SMALL_FONT = new Font("Verdana", Font.PLAIN, 10);

  /**
   * Initialisiert alle Darstellungsobjekte.
   */
  public static void init()
  {
    // --- initialize configuration
    Object key;
    Object value;
    int pos;  // positon where the pattern can be found
    String skey;  // String-Equivalent

    // --- set looks and feel
    Enumeration<Object> enm = UIManager.getDefaults().keys();
    // Every font default is replaced by DEFAULT_FONT, and every color default whose key contains
    // "selectionBackground", e.g. "List.selectionBackground", is replaced by SELECTED_BG.
    while (enm.hasMoreElements())
    {
      key = enm.nextElement();
      value = UIManager.get(key);
      // Non-String keys map to "", so indexOf gives -1 and only the font branch can apply to them.
      skey = key instanceof String ? (String) key : "";  // String version of key
      // Only ColorUIResource values are patched. Colors already replaced with a plain Color by an
      // earlier init are left as they are.
      pos = skey.indexOf("selectionBackground");
      // which looks and feel key are affected?
      if (value instanceof ColorUIResource && pos >= 0)
      {
        // patch the selected background color
        UIManager.put(key, Colors.SELECTED_BG);
      }
      else if (value instanceof FontUIResource)
        UIManager.put(key, DEFAULT_FONT);
    }
    // These explicit puts run after the loop, so they override what it set, e.g. for
    // TabbedPane.selected.
    UIManager.put("TabbedPane.contentAreaColor", Colors.DEFAULT_BG);
    UIManager.put("TabbedPane.contentBorderInsets", new Insets(1, 1, 1, 1));
    UIManager.put("TabbedPane.selected", Colors.SELECTED_BG);
    UIManager.put("TabbedPane.tabAreaInsets", new Insets(0, 0, 0, 0));

    // --- override background colors.
    UIManager.put("Button.background", new Color(224, 224, 224));
    UIManager.put("CheckBox.background", Colors.DEFAULT_BG);
    UIManager.put("CheckBoxMenuItem.background", Colors.DEFAULT_BG);
    UIManager.put("ComboBox.background", new Color(224, 224, 224));
    UIManager.put("EditorPane.background", Colors.DEFAULT_BG);
    UIManager.put("OptionPane.background", Colors.DEFAULT_BG);
    UIManager.put("Panel.background", Colors.DEFAULT_BG);
    UIManager.put("ScrollPane.background", Colors.DEFAULT_BG);
    UIManager.put("TabbedPane.background", Colors.DEFAULT_BG);
    UIManager.put("TextArea.background", new Color(248, 248, 240));
    UIManager.put("TextField.background", new Color(248, 248, 240));
    UIManager.put("TextPane.background", Colors.DEFAULT_BG);
    UIManager.put("ToggleButton.background", Colors.DEFAULT_BG);

    // --- scrollbar size
    UIManager.put("ScrollBar.width", 12);
    // Autoboxed Integer sizes in pixels; both scrollbar orientations get the same thickness.
    UIManager.put("ScrollBar.height", 12);
  }

}
