package de.sybetix.ui;

import de.sybetix.utils.SelectionEvent;
import de.sybetix.utils.SelectionListener;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This GUI selector can be used to choose a color per it's RGB components.
 */
public class ColorSelector
  extends GridBagPanel
  implements InputComponent
{

  /**
   * Shared tail of the three slider listeners. Subclasses must assign the new color before calling
   * this, so the preview panel and the selection listeners see the updated value.
   */
  abstract class CListener
    implements ChangeListener
  {
    public void stateChanged(ChangeEvent e)
    {
      g_cpanel.setBackground(color);

      // Cleared while setSelectedColor moves the sliders, so changes made through code notify no
      // selection listeners.
      if (listenersActive)
        for (SelectionListener<ColorSelector> l: listeners)
          l.selected(new SelectionEvent(ColorSelector.this));
    }
  }


  class RListener
    extends CListener
  {
    public void stateChanged(ChangeEvent e)
    {
      // Only the red component is replaced. The slider range 0..255 keeps the value valid for
      // Color, and the text field is rewritten to follow the slider.
      color = new Color(((JSlider)e.getSource()).getValue(),
                        color.getGreen(), color.getBlue());
      g_rvalue.setText(Integer.toString(color.getRed()));
      super.stateChanged(e);
    }
  }


  class GListener
    extends CListener
  {
    public void stateChanged(ChangeEvent e)
    {
      color = new Color(color.getRed(), ((JSlider)e.getSource()).getValue(),
                        color.getBlue());
      g_gvalue.setText(Integer.toString(color.getGreen()));
      super.stateChanged(e);
    }
  }


  class BListener
    extends CListener
  {
    public void stateChanged(ChangeEvent e)
    {
      color = new Color(color.getRed(), color.getGreen(),
                        ((JSlider)e.getSource()).getValue());
      g_bvalue.setText(Integer.toString(color.getBlue()));
      super.stateChanged(e);
    }
  }


  /**
   * A text field pushes its value into the matching slider when focus leaves. The slider's change
   * listener then updates the color, the preview and the text.
   */
  abstract class ValueListener
    implements FocusListener
  {
    public void focusGained(FocusEvent e)
    {}
  }


  class RValueListener
    extends ValueListener
  {
    public void focusLost(FocusEvent e)
    {
      g_rslider.setValue(g_rvalue.getValue());
    }
  }


  class GValueListener
    extends ValueListener
  {
    public void focusLost(FocusEvent e)
    {
      g_gslider.setValue(g_gvalue.getValue());
    }
  }


  class BValueListener
    extends ValueListener
  {
    public void focusLost(FocusEvent e)
    {
      g_bslider.setValue(g_bvalue.getValue());
    }
  }


  /** red slider of this component */
  private JSlider g_rslider = null;
  /** green slider of this component */
  private JSlider g_gslider = null;
  /** blue slider of this component */
  private JSlider g_bslider = null;
  /** color panel of this component */
  private JPanel g_cpanel = null;

  /** value of red component */
  private IntegerTextField g_rvalue = null;
  /** value of green component */
  private IntegerTextField g_gvalue = null;
  /** value of blue component */
  private IntegerTextField g_bvalue = null;

  /** selected color of this component */
  private Color color = new Color(0, 0, 0);
  /** saved color */
  private Color savedColor = null;
  /** list of selection listeners for this component */
  private ArrayList<SelectionListener<ColorSelector>> listeners
    = new ArrayList<SelectionListener<ColorSelector>>();
  /** flag for triggering of selection listeners */
  private boolean listenersActive = true;


  /**
   * Create a ColorSelector that inits with the color BLACK.
   */
  public ColorSelector() { this(Color.BLACK); }


  /**
   * Create a ColorSelector with the given initial color selection.
   *
   * @param c initial color
   */
  public ColorSelector(Color c)
  {
    add(g_rslider = new JSlider(JSlider.VERTICAL, 0, 255, 0), 1, 0, 0, 1, 1);
    g_rslider.setBackground(Color.RED);
    add(g_gslider = new JSlider(JSlider.VERTICAL, 0, 255, 0), 1, 1, 0, 1, 1);
    g_gslider.setBackground(Color.GREEN);
    add(g_bslider = new JSlider(JSlider.VERTICAL, 0, 255, 0), 1, 2, 0, 1, 1);
    g_bslider.setBackground(Color.BLUE);
    add(g_cpanel = new JPanel(), 1, 3, 0, 1, 1);

    add(g_rvalue = new IntegerTextField(0, 255), 1, 0, 1, 1, 1);
    add(g_gvalue = new IntegerTextField(0, 255), 1, 1, 1, 1, 1);
    add(g_bvalue = new IntegerTextField(0, 255), 1, 2, 1, 1, 1);

    // The change listeners are attached before setSelectedColor, so setting the slider values also
    // updates color and the preview panel.
    g_rslider.addChangeListener(new RListener());
    g_gslider.addChangeListener(new GListener());
    g_bslider.addChangeListener(new BListener());

    setSelectedColor(c);

    g_rvalue.addFocusListener(new RValueListener());
    g_gvalue.addFocusListener(new GValueListener());
    g_bvalue.addFocusListener(new BValueListener());
  }


  /**
   * Add a selection listener to this component.
   *
   * @param listener selection listener
   */
  public void addSelectionListener(SelectionListener<ColorSelector> listener)
  {
    listeners.add(listener);
  }


  /**
   * Get the current color of this selector component.
   *
   * @return selected color
   */
  public Color getSelectedColor()
  { return color; }


  /**
   * Set the current color of this selector component.
   *
   * @param c new color
   */
  public synchronized void setSelectedColor(Color c)
  {
    // Keeps the color in effect before this call, so reset returns to it. Because reset assigns
    // color = savedColor first, repeated resets keep the same saved color.
    saveState();

    listenersActive = false;

    g_rslider.setValue(c.getRed());
    g_gslider.setValue(c.getGreen());
    g_bslider.setValue(c.getBlue());

    // The fields are written here as well because a slider whose value does not change fires no
    // change event, so its listener would not update the text.
    g_rvalue.setText(Integer.toString(c.getRed()));
    g_gvalue.setText(Integer.toString(c.getGreen()));
    g_bvalue.setText(Integer.toString(c.getBlue()));

    listenersActive = true;
  }


  /**
   * @see de.sybetix.ui.InputComponent#isOk()
   */
  public boolean isOk()
  { return true; }


  /**
   * @see de.sybetix.ui.InputComponent#reset()
   */
  public void reset()
  { setSelectedColor(color = savedColor); }


  /**
   * @see de.sybetix.ui.InputComponent#saveState()
   */
  public void saveState()
  { savedColor 
      = new Color(color.getRed(), color.getGreen(), color.getBlue()); }
}
