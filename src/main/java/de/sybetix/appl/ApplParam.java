package de.sybetix.appl;

import de.sybetix.utils.Logger;
import de.sybetix.utils.Params;

import java.awt.Color;
import java.awt.Dimension;
import java.util.StringTokenizer;

/**
 * Hilfsklasse zum Bearbeiten von Parametern.
 * 
 */
public class ApplParam
{
  /**
   * Verhindert Initialisierung.
   */
  private ApplParam()
  {
  }

  
  /**
   * Liefert ganzzahligen Applikationsparameter ab.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param defval Vorgabewert, falls wider Erwarten kein Parameter gegeben.
   * @return der ermittelte Wert.
   */
  public static int get(String key, Params<String,String> params, int defval)
  {
    // A null value, whether from an absent key or from a command-line flag stored without a value,
    // yields defval.
    String sval = params.getValue(key);
    if (sval != null)
    {
      try
      {
        // parseInt rejects input such as "12.5" or " 12" with spaces; the error is logged and
        // defval is returned.
        return Integer.parseInt(sval);
      }
      catch (Exception e)
      {
        error(key, sval);
        return defval; // ignore wrong number
      }
    }
    return defval;
  }
  
  
  /**
   * Setzt ganzzahligen Applikationsparameter.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param value Wert, der zu setzen ist.
   */
  public static void set(String key, Params<String,String> params, int value)
  {
    params.put(key, Integer.toString(value));
  }
  
  
  /**
   * Liefert reellzahligen Applikationsparameter ab.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param defval Vorgabewert, falls wider Erwarten kein Parameter gegeben.
   * @return der ermittelte Wert.
   */
  public static double get(String key, Params<String,String> params, double defval)
  {
    String sval = params.getValue(key);
    if (sval != null)
    {
      try
      {
        // parseDouble ignores surrounding whitespace and accepts forms such as "1e-5".
        return Double.parseDouble(sval);
      }
      catch (Exception e)
      {
        error(key, sval);
        return defval; // ignore wrong number
      }
    }
    return defval;
  }
  
  
  /**
   * Setzt reellzahligen Applikationsparameter.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param value Wert, der zu setzen ist.
   */
  public static void set(String key, Params<String,String> params, double value)
  {
    // Double.toString may write exponent notation, e.g. "1.0E-5", which the matching get reads
    // back.
    params.put(key, Double.toString(value));
  }

  
  /**
   * Liefert Stringparameter ab.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param defval Vorgabewert, falls wider Erwarten kein Parameter gegeben.
   * @return der ermittelte Wert.
   */
  public static String get(String key, Params<String,String> params, String defval)
  {
    String sval = params.getValue(key);
    return sval != null ? sval : defval;
  }
  
  
  /**
   * Setzt String-Parameter.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param value Wert, der zu setzen ist.
   */
  public static void set(String key, Params<String,String> params, String value)
  {
    params.put(key, value);
  }

  
  /**
   * Liefert boolschen Applikationsparameter ab.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param defval Vorgabewert, falls wider Erwarten kein Parameter gegeben.
   * @return der ermittelte Wert.
   */
  public static boolean get(String key, Params<String,String> params, boolean defval)
  {
    String sval = params.getValue(key);
    if (sval != null)
    {
      try
      {
        // parseBoolean never throws; anything except "true" (case-insensitive), e.g. "yes", yields
        // false rather than defval and is not logged.
        return Boolean.parseBoolean(sval);
      }
      catch (Exception e)
      {
        error(key, sval);
        return defval; // ignore wrong value
      }
    }
    return defval;
  }
  
  
  /**
   * Setzt boolschen Applikationsparameter.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param value Wert, der zu setzen ist.
   */
  public static void set(String key, Params<String,String> params, boolean value)
  {
    params.put(key, Boolean.toString(value));
  }

  
  /**
   * Liefert Dimensionsparameter ab. Erwartet Wert in der Form Breite x Hoehe,
   * also z.B. 640x480. Die linke Zahl definiert den Breiten-, die rechte Zahl
   * den Hoehenwert. Die Trennung erfolgt ueber das Zeichen <code>x</code>.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param defval Vorgabewert, falls wider Erwarten kein Parameter gegeben.
   * @return der ermittelte Wert.
   */
  public static Dimension get(String key, Params<String,String> params, Dimension defval)
  {
    String sval = params.getValue(key);
    if (sval != null)
    {
      try
      {
        // Splits at the first lowercase x, e.g. "640x480" gives width 640 and height 480. Without
        // an x, pos is -1 and substring throws, so defval is returned. "X" and spaces around the
        // numbers are not accepted.
        int pos = sval.indexOf("x");
        return new Dimension(
            Integer.parseInt(sval.substring(0, pos)),
            Integer.parseInt(sval.substring(pos+1)));
      }
      catch (Exception e)
      {
        error(key, sval);
        return defval; // ignore wrong number 
      }
    }
    return defval;
    
  }
  
  
  /**
   * Setzt Dimensionsparameter.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param value Wert, der zu setzen ist.
   */
  public static void set(String key, Params<String,String> params, Dimension value)
  {
    // Writes the same WIDTHxHEIGHT form that get parses.
    params.put(key, value.width + "x" + value.height);
  }
  
  
  /**
   * Liefert Farbparameter ab. Erwartet Wert in der Form Rot,Gruen,Blau, 
   * also z.B. 128,192,255. Die Komponenten einer Farbparameters erwarten einen
   * Ganzzahlwert.
   *  
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param defval Vorgabewert, falls wider Erwarten kein Parameter gegeben.
   * @return der ermittelte Wert.
   */
  public static Color get(String key, Params<String,String> params, Color defval)
  {
    String sval = params.getValue(key);
    if (sval != null)
    {
      try
      {
        // Tokens are trimmed, so "128, 192, 255" works. Fewer than three tokens, or components
        // outside 0..255 that Color rejects, throw and give defval. Extra tokens are ignored.
        StringTokenizer tok = new StringTokenizer(sval,",");
        int r = Integer.parseInt(tok.nextToken().trim());
        int g = Integer.parseInt(tok.nextToken().trim());
        int b = Integer.parseInt(tok.nextToken().trim());
        return new Color(r,g,b);
      }
      catch (Exception e)
      {
        error(key, sval);
        return defval; // ignore wrong number 
      }
    }
    return defval;
    
  }
  
  
  /**
   * Setzt Farbparameter.
   * 
   * @param key Schluessel zum Ermitteln des Parameterwertes.
   * @param params Apllikationsparameter.
   * @param value Wert, der zu setzen ist.
   */
  public static void set(String key, Params<String,String> params, Color value)
  {
    // Only red, green and blue are stored, so alpha is lost on the round trip.
    params.put(key, String.format("%d,%d,%d", value.getRed(), value.getGreen(), value.getBlue()));
  }

  
  /**
   * Prueft, ob der Schluessel zum Parameter definiert ist.
   * 
   * @param key Schluessel zum Parameter.
   * @param params Applikationsparameter.
   * @return Ist der Schluessel definiert, so <code>true</code>, sonst <code>false</code>.
   */
  public static boolean isKey(String key, Params<String,String> params)
  {
    // Used for flags such as -trace, which CommandParams stores with a null value.
    return params.isKey(key);
  }


  /**
   * Versorgt den zentralen Logger mit einer Fehlermeldung bzgl. einem
   * ungueltigen Parameter.  
   * 
   * @param key Schluessel, dessen Parameterwert nicht erkannt wurde.
   * @param sval Wert, der einen Fehler verursachte.
   */
  private static void error(String key, String sval)
  {
    Logger.error(String.format("Parameter %s has wrong value %s!", key, sval));
  }
  
}
