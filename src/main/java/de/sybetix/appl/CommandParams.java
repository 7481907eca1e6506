package de.sybetix.appl;

import de.sybetix.utils.Params;

/**
 * Parameter, die sich uebergebenen Kommandozeilen-Argumenten ergeben.
 * <br>Zur Verwaltung der Kommandozeilen-Argumente wird die Klasse
 * <code>CommandParams</code> verwendet, welche im Konstruktor den
 * Kommandozeilen-Parameter erwartet und diesen durchparst. Im Bezug auf das
 * Interface <code>Params&lt;String,String&gt;</code> entspricht jede in der Form
 * <code>-name</code> eingegebene Zeichenkette einem Parameter-Namen und die
 * darauf folgende nicht mit <code>-</code> beginnende Zeichenkette dem
 * dazu zugehoerigen Parameter-Wert. Parameter-Namen erhalten <b>null</b> als
 * Wert, soweit weder innerhalb dieses Konstruktors, noch ueber <code>put</code>
 * explizit ein Wert uebergeben wird.
 * <br>Beispiele: Eine Parameterangabe <code>-x</code> entspricht der Definition
 * <code>Params.put("-x",null)</code>. Eine Zeichenkette <code>-y 5</code>
 * dagegen der Definition <code>Params.put("-y","5")</code>.
 *
 */
public class CommandParams extends Params<String, String>
{
  /**
   * Konstruktor zum Parsen der Kommandozeilenparameter.
   * 
   * @param args Kommandozeilenparameter in systemgegebener Form.
   */
  public CommandParams(String[] args)
  {
    fill(args);
  }


  @Override
  public String[] getKeys()
  {
    // Keys come in keySet order, not in the order they were given on the command line.
    return params.keySet().toArray(new String[params.size()]);
  }
  

  /**
   * Fuellt die Hashtabelle mit den Kommandozeilenparametern.<br>
   * Es wird davon ausgegangen, dass ein Schluessel stets mit "-" anfaengt und
   * danach ein Wert (ohne "-") folgen kann. Fehlt der Wert, weil der Schluessel
   * direkt auf einen weiteren Schluessel folgt, so hat der Wert den Wert 
   * <b>null</b>.
   * 
   * @param args Array mit den Parametern aus der Kommandozeile.
   */
  private void fill(String[] args)
  {
    String key = null;
    // an argument starting with "-" is a key,
    // any other argument is the value of the last key
    for (int i = 0; i < args.length; i++)
    {
      // Any argument starting with "-" is a key, so a negative number such as "-5" is read as a
      // new key, not as a value.
      if (args[i].startsWith("-"))
      {
        key = args[i];
        // Repeating a key resets its value to null until a value follows it.
        put(key, null);
      }
      else  
      {
        // A value given before any key is put under a null key. A second value after a key
        // replaces the first, e.g. "-p 1 2" keeps "2".
        put(key,args[i]);
      }
    }
  }

}
