package de.sybetix.appl;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Applikationskern fuer Kommandozeilenanwendungen. Der Kern initialisiert
 * die benoetigten Parameter (entweder als Kommandozeilenparameter, als
 * Konfigurationsdatei oder als Parameter, die aus der jar-Datei geladen werden.
 * <br>Die Komponenten werden eingebunden, indem sie mit {@link #add(ApplComponent)}
 * dem Kern bekanntgemacht werden. Der Kern ruft {@link ApplComponent#prepareParams()}
 * der jeweiligen Komponente auf, damit diese ihre Parameter abspeichern kann.
 * <br>Die Anwendung selbst muss {@link #run()} ueberschreiben und {@link #stop()}
 * rufen, wenn sie fertig ist.
 * 
 */
public abstract class ApplCore
{
  // ---- static properties ------------------------------------
  /** Parameter aus der Kommandozeile. */
  public static CommandParams cmdparams = null;
  /** Konfigurationsparamter. */
  public static ConfigParams cnfparams = null;

  /**
   * Liste der eingebundenen Komponenten.
   */
  private static ArrayList<ApplComponent> components = new ArrayList<ApplComponent>();
  

  // ---- constructor ------------------------------------------
  /**
   * Konstruktor zur Initialisierung der Applikation.
   * 
   * @param appid Herkunft oder Zugehoerigkeit der Applikation.
   * @param args Kommandozeilenargumente.
   * @param uselogfile Soll das Loggen in eine Datei umgeleitet werden?
   * @throws SybetixException Faengt alle Exceptions ab.
   */
  protected ApplCore(String appid, String[] args, boolean uselogfile)
    throws SybetixException
  {
    // ---- init environment
    Environment.init();
    // --- get given parameters
    cmdparams = new CommandParams(args);
    // Configuration is loaded before the help check, so a -help run still reads the ini file but
    // never saves it.
    cnfparams = new ConfigParams(appid);
    String[] keys = cmdparams.getKeys();
    for (String key : keys)
    {
      // --- display help if wanted
      if ("|-help|-?|".indexOf('|' + key +'|') >= 0)
      {
        byte[] buf = Utils.getClassPathContent("help/" + appid + ".help");
        System.out.println(buf != null ? new String(buf) : "No help available!");
        // Exits before tracing, the configuration directory and the log file are set up.
        System.exit(0);
      }
    }
    // ---- init logger
    // wish to trace debug messages?
    Logger.setTrace(ApplParam.isKey("-trace", cmdparams));
    try
    {
      // ---- create path to configuration directory
      File f = new File(Utils.getConfDirectory());
      // mkdir creates only the last directory level; its boolean result is not checked here.
      if (!f.exists())
        f.mkdir();
    }
    catch (Exception e)
    {
      throw SybetixException.convert(e).addMessage("Cannot create configuration directory '" + Utils.getConfDirectory() + "'!");
    }
    // The configuration directory must exist before this, because the default log path is
    // <confdir>/<appid>.log unless -log names another file.
    if (uselogfile)
      Logger.redirect(
          ApplParam.get("-log", cmdparams, Utils.getConfDirectory() + "/" + appid + ".log"));

  }
  

  /**
   * Eine Komponente dem Kern bekanntmachen.
   * 
   * @param applcomp Eine Komponente der Applikation, die ihre Parameter an 
   *       der Schnittstelle {@link ApplComponent#prepareParams()} anmeldet. 
   */
  public static void add(ApplComponent applcomp)
  {
    // The list is static and shared by every ApplCore; nothing stops a component from being added
    // twice, and then prepareParams runs twice on stop.
    components.add(applcomp);
  }
  
  
  /**
   * Anwendung beenden. Die Parametereinstellungen aller angemeldeten
   * Komponenten werden gespeichert und das System beendet.
   */
  public static void stop()
  {
    try
    {
      // --- save all parameter settings of components
      for (ApplComponent applcomp : components)
      {
        // A failing component is only logged, so the remaining components and the save still run.
        try
        {
          applcomp.prepareParams(); // save parameters to configparams
        }
        catch (Exception e)
        {
          Logger.error(e.getMessage());
          // otherwise ignore error
        }
      }
      // Saves only after every component has had its chance to write into cnfparams.
      cnfparams.save();
      System.exit(0);
    }
    catch (Exception e)
    {
      // stop never returns: exit code 0 after a successful save, 1 if saving failed.
      Logger.error("Cannot save the settings!", e);
      System.exit(1);
    }
  }


  /**
   * Achtung: run muss die Kommandozeilenparameter auswerten und diese ggf. in
   * cnfparams speichern! stop() kann nur noch speichern (nicht durchparsen).
   */
  public abstract void run() throws SybetixException;

}
