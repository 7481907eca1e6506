package de.sybetix.ui;

import de.sybetix.utils.Logger;
import de.sybetix.utils.ValueRange;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A textfield for inputting numeric values.
 */
public class FloatTextField
  extends TextField
{

  private class Listener
    implements KeyListener
  {
    public void keyPressed(KeyEvent ev)
    {}


    public void keyReleased(KeyEvent ev)
    {}
    

    public void keyTyped(KeyEvent ev)
    {
      char c = ev.getKeyChar();
      
      // Characters outside VALID_CHARS are dropped with a beep. Typed keys are filtered here, but
      // the range is checked only in isOk.
      if (VALID_CHARS.indexOf(c) < 0)
      {
        ev.consume();
        Toolkit.getDefaultToolkit().beep();
      }
      else if (c == '.' && getText().indexOf('.') >= 0)
      {
        ev.consume();
        Toolkit.getDefaultToolkit().beep();
      }
      else if (c == '-')
      {
        ev.consume();
        if (getText().length() > 0)
          setText(Double.toString(-Double.parseDouble(getText())));
      }
    }
  }


  /** valid range for this textfield */
  private ValueRange range = null;

  /** valid characters for this textfield */
  private static final String VALID_CHARS  = new String("0123456789-.37391278");


  /**
   * Create a FloatTextField with an initial value and a valid range.
   *
   * @param value initial value
   * @param range valid value range
   */
  public FloatTextField(double value, ValueRange range)
  { 
    // The (double, double) overload means (min, max) and starts at min. An initial value plus a
    // range needs the three-argument form.
    super(Double.toString(value)); 
    this.range = range;
    addKeyListener(new Listener());
  }


  /**
   * Create a FloatTextField with an initial value and a valid range.
   *
   * @param value initial value
   * @param min min valid value
   * @param max max valid value
   */
  public FloatTextField(double value, double min, double max)
  { this(value, new ValueRange(min, max)); }


  /**
   * Create a FloatTextField with an initial value.
   *
   * @param value initial value
   */
  public FloatTextField(double value)
  { this(value, -Double.MAX_VALUE, Double.MAX_VALUE); }


  /**
   * Create a FloatTextField with an initial min value.
   *
   * @param min min valid value
   * @param max max valid value
   */
  public FloatTextField(double min, double max)
  { this(min, min, max); }


  /**
   * @see de.sybetix.ui.InputComponent#isOk()
   */
  public boolean isOk()
  {
    boolean ok;
    try
    {
      // An empty field counts as 0.0. Text that does not parse, such as "-" or ".", is treated as
      // out of range.
      ok = range.isInside(getValue());
    }
    catch (NumberFormatException e)
    {
      ok = false;
    }
    // Logs the bounds with %f, e.g. a range 0..1 prints 0.000000 and 1.000000.
    if (!ok)
      Logger.info(String.format("Number must be between %f and %f!", 
                                range.getMinVal(), range.getMaxVal()));
    return ok;
  }


  /**
   * Get the value of this field.
   *
   * @return double value
   */
  public double getValue()
  { return (getText().length() > 0)?Double.parseDouble(getText()):0.0; }


  /**
   * Set the value of this field to the given one.
   *
   * @param value new value
   */
  public void setValue(double value)
  { setText(Double.toString(value)); }
}
