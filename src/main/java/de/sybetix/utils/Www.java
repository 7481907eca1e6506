package de.sybetix.utils;

import de.sybetix.ui.Borders;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Hosts some functions related to the access of the world wide web.
 */
public class Www {

  //---- constants -------------------------------------------------------

  /** The base URL. */
  public static final String URL_BASE = "http://www.research.example";

  //---- inner classes ---------------------------------------------------

  /** Represents the content pane. */
  static class EditorPane extends JEditorPane implements HyperlinkListener {
    /**
     * Constructor.
     * @param url The page to display.
     * @throws IOException If the page cannot be found.
     */
    public EditorPane(String url) throws IOException {
      super(url);
      // The pane listens to its own links, so a click navigates inside the same pane.
      addHyperlinkListener(this);
    }

    /* (non-Javadoc)
     * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
     */
    public void hyperlinkUpdate(HyperlinkEvent ev) {
      // Only clicks count. Hover events such as ENTERED and EXITED are ignored.
      if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        try {
          setPage(ev.getURL());
        } catch (Exception e) {
          // A failed navigation is logged and the current page stays.
          Logger.error(String.format("Cannot display page %s", ev.getURL()), e);
        }
      }
    }
  }

  //---- interface -------------------------------------------------------

  /**
   * Returns the content component for the URL saved in the given property.
   * @param name The name of the property
   * @return The component.
   */
  public static JComponent getPageByProperty(String name) {
    String prop = System.getProperty(name);
    // A missing property falls back to a relative error page, which getPage places under URL_BASE.
    return getPage(prop == null ? "/errors/notfound.html" : prop);
  }

  /**
   * Returns the content component for the given URL.
   * @param page The page URL.
   * @return The component.
   */
  public static JComponent getPage(String page) {
    try {
      // Anything else is treated as a path on URL_BASE: "/a.html" becomes URL_BASE +
      // "/a.html?layout=simple".
      if (!page.startsWith("http:") && !page.startsWith("https:")) {
        page = String.format("%s%s?layout=simple", URL_BASE, page);
      }
      // The JEditorPane(String) constructor loads the page and throws IOException if it cannot.
      EditorPane pane = new EditorPane(page);
      pane.setEditable(false);
      JScrollPane spane = new JScrollPane(pane);
      spane.setBorder(new Borders(0));
      return spane;
    } catch (Exception e) {
      Logger.error(String.format("Cannot create page %s", page), e);
      // Callers receive null on failure and must handle it.
      return null;
    }
  }

}
