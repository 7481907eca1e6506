package de.sybetix.appl;

import de.sybetix.utils.SybetixException;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;

/**
 * Erweiterte Version des <tt>JApplet</tt> mit diversen Zusatzfunktionen
 * und Anpassungen, um in das Framework zu passen. Vor allem wird hier
 * die Moeglichkeit eingebunden, eine <tt>Mask</tt> zu definieren. Das ist
 * eine <tt>JComponent</tt> (also anders als <tt>JApplet</tt>), die als
 * zentrale Komponente verwendet wird.
 * 
 */
public abstract class Applet extends JApplet
{
  /** Referenz auf die Applet-Maske. */
  private JComponent mask = null;
  
  
  /**
   * Konstruktor zur Initialisierung der Userinterface-Parameter.
   */
  public Applet()
  {
    // UIManager defaults only affect components created afterwards, so this runs in the
    // constructor, before any mask is built.
    Environment.init();
  }


  /**
   * Ruft eine Webseite auf. Bei {@link MalformedURLException} wird die Seite
   * als relative Adresse auf dem Webserver interpretiert. Wird
   * keine Seite angegeben (<b>null</b>), so findet keine  Aktion statt.
   * 
   * @param page Angabe, wo genau die Seite zu finden ist.
   * @throws SybetixException Falls die Seite ncht angezeigt werden konnte.
   */
  protected void display(String page)
    throws SybetixException
  {
    // null ist ein gueltiger Wert, aber muss abgehandelt werden
    if (page != null)
    {
      try
      {
        URL url = null;
        try
        {
          // --- try to create an absolute url, otherwise relative
          url = new URL(page);
        }
        catch (MalformedURLException e)
        {
          // A page that is not an absolute URL is appended to the fixed server prefix, so it needs
          // a leading slash, e.g. "/index.html". If the result is still malformed, the exception
          // is converted below.
          url = new URL("http://www.webserver.example" + page);
        }
        // "_blank" shows the page in a new browser window.
        getAppletContext().showDocument(url, "_blank");
      }
      catch (Exception e)
      {
        throw SybetixException.convert(e).addMessage(String.format("Cannot display page %s", page));
      }
    }
  }


  /**
   * Setzt die Default-Mask.<br>
   * <b>ACHTUNG:</b> Die Maske wird in {@link #getContentPane()}
   * eingefuegt und liegt in der Mitte des BorderLayouts.
   * 
   * @param maskcomponent <code>JComponent</code>, die als Default
   *     verwendet wird.
   */
  protected void setMask(JComponent maskcomponent)
  {
    // The previous mask is removed first so that only one component occupies the CENTER position.
    if (mask != null)
      this.getContentPane().remove(mask);
    this.mask = maskcomponent;
    this.getContentPane().add(maskcomponent, BorderLayout.CENTER);
    // The content pane changed after it may already be visible, so a layout and repaint are
    // forced.
    validate();
    repaint();
  }

}
