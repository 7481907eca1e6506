package de.sybetix.appl;

import de.sybetix.utils.LineReader;
import de.sybetix.utils.PersistentParams;
import de.sybetix.utils.Utils;

import java.io.StringReader;

/**
 * Parameter, die vorab von der Applikation beim Anwendungsstart verwendet
 * werden. Das geschieht zuerst mit den Parametereinstellungen aus der
 * Datei <code>xyz.ini</code> im Konfigurationsverzeichnis
 * und bei Fehlen dieser Datei anschliessend mit den Standardparametern,
 * die in der zugehoerigen Datei aus dem Unterverzeichnis <code>conf</code>
 * im Klassenpfad enthalten sind. 
 * 
 */
public class ConfigParams extends PersistentParams<String,String>
{
  protected String applname = null;

  /**
   * Konstruktor zum Lesen der Default-Parameter.
   * 
   * @param applid Identifikationswort fuer die Anwendung. Wird verwendet, um
   *      Parameter-Dateien im Konfigurationsverzeichnis und im Klassenpfad
   *      unter <code>conf</code> (in diesem Unterverzeichnis) applid ".ini"
   *      zu finden. In diesem Verzeichnis koennen die Vorgabe-Parameter fuer
   *      das Anwendungsprogramm hinterlegt werden. Ob und wo sie dann verwendet
   *      werden, ist Aufgabe des Anwendungsprogramms.
   */
  public ConfigParams(String applid)
  {
    // Set before fill so that the name is available while loading.
    this.applname = applid;
    fill(applid);
  }


  /**
   * Name der Applikation ermitteln.
   * 
   * @return der Name der <code>Applikation</code>.
   */
  public String getApplName() 
  {
    return applname;
  }


  /**
   * Keys and values are already strings, so the conversions to and from the stored form are
   * identity.
   */
  @Override
  public String getKeyObject(String key)
  {
    return key;
  }


  @Override
  public String getValueObject(String value)
  {
    return value;
  }
  
  
  @Override
  public String[] getKeys()
  {
    return params.keySet().toArray(new String[params.size()]);
  }

  
  @Override
  public String toString(String value)
  {
    return value;
  }
  

  /**
   * Fuellt die Hashtabelle mit den gewaehlten Parametern.
   * <br>Es wird zuerst die Datei im Konfigurationsverzeichnis des Nutzers 
   * geladen. Steht sie ihm (aus irgendwelchen Gruenden) nicht zur Verfuegung,
   * so wird auf den Erstparametersatz zurueckgegriffen, der in der Datei
   * <code>conf/</code>applname<code>.ini</code> im Klassenpfad liegt.
   * 
   * @param applname Name von <code>this</code>.
   */
  private void fill(String applname)
  {
    // The user's file takes precedence. The classpath defaults are used only when it fails to
    // load, and the two are never merged.
    try
    {
      // --- try to load configuration
      load(Utils.getConfDirectory() + "/" + applname + ".ini");
    }
    catch (Exception e)
    {
      try
      {
        // --- now load first parameter set
        byte[] bytes = Utils.getClassPathContent("conf/" + applname + ".ini");
        // new String(bytes) uses the platform default charset. A missing resource makes this
        // throw, and the failure is caught below.
        load(new LineReader(new StringReader(new String(bytes))));
      }
      catch (Exception e2)
      {
        // no configuration available, ignore
      }
    }
  }

}
