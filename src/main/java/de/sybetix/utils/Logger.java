package de.sybetix.utils;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Logger facility which makes it easy to write log entries including exceptions which print their stacktrace.
 */
public class Logger
{
  /** Date format for log system */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" );
  
  /** MessageListeners which want to receive logging messages */
  private static ArrayList<MessageListener> listeners = new ArrayList< MessageListener >();

  /** Flag which indicates whether trace information should be logged too */
  private static boolean        trace = false;
  
  /** Stream for log messages */
  private static PrintWriter logstream = new PrintWriter( System.out ); 
    
  /** Log trace messages to info stream too */
  private static boolean logTrace2Info = false;

  
  private Logger()
  {
    // not instantiated
  }
  
  
  /**
   * Sets a filename for logging.
   * @param filename Filename
   * @throws SybetixException
   */
  public static void redirect( String filename ) throws SybetixException
  {
    try
    {
      // Appends to an existing file and marks each redirect with a timestamp header line.
      logstream = new PrintWriter( new FileOutputStream( filename, true ) );
      logstream.println( String.format( "=== [%s] ===", Utils.getCurrentTime() ) );
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e ).addMessage( String.format( "Cannot redirect logging to '%s'!", filename ) );
    }
  }
  
  
  /**
   * Defines whether trace messages should also be forwarded to listeners.
   */
  public static void log2info()
  {
    // Cannot be undone; from now on trace messages reach listeners as well as the log stream.
    logTrace2Info = true;
  }
  
  
  /**
   * Adds an message receiver to the system.
   * 
   * @param listener MessageListener
   */
  public static void addListener( MessageListener listener )
  {
    listeners.add( listener );
  }
  
  
  /**
   * Deletes a message receiver from the system.
   * 
   * @param listener Messagelistener
   */
  public static void removeListener( MessageListener listener )
  {
    listeners.remove( listener );
  }
  
  
  /**
   * Shows a debug message.
   * 
   * @param message Message
   */
  public static void trace( String message )
  {
    log( MessageEvent.TRACE, message, null, null );  
  }
  
  
  /**
   * Forwards an error message to listeners.
   * 
   * @param message Message
   */
  public static void error( String message )
  {
    log( MessageEvent.ERROR, message, null, null );
  }
  
  
  /**
   * Forwards an exception as error message.
   * 
   * @param e Exception
   */
  public static void error( Exception e )
  {
    // Only the message is logged; no stack trace is printed for this overload.
    log( MessageEvent.ERROR, e.getMessage(), null, null );
  }
  
  
  /**
   * Shows an error message for the specified program part.
   * 
   * @param message Error message
   * @param e Exception
   */
  public static void error( String message, Exception e )
  {
    log( MessageEvent.ERROR, message, null, e );
  }
  
  
  /**
   * Shows an error message for the specified program part.
   * 
   * @param message Error message
   * @param o Sender of the message
   * @param e Exception
   */
  public static void error( String message, Object o, Exception e )
  {
    log( MessageEvent.ERROR, message, o, e );
  }

  
  /**
   * Shows an information message to the user (end user may see that message).
   * 
   * @param message Message
   */
  public static void info( String message )
  {
    // Info messages go only to listeners, never to the log stream.
    callListeners( MessageEvent.INFO, message );
  }

  
  /**
   * Shows an information message if specified condition is false.
   * 
   * @param ok Condition ok
   * @param message Message to show if not ok
   * @return Value of ok
   */
  public static boolean info( boolean ok, String message )
  {
    if (ok == false)
      info( message );
    
    return ok;
  }

  
  /**
   * Turns trace messages on or off.
   * 
   * @param state Show trace messages (true)
   */
  public static void setTrace( boolean state )
  {
    trace = state;
  }
  
  
  /**
   * Returns the current state whether trace messages are shown or not.
   * 
   * @return Trace messages are shown
   */
  public static boolean isTrace()
  {
    return trace;
  }
  
  
  private static void log( int type, String message, Object sender, Exception e )
  {
    try
    {
      // Line layout is "[TYPE / date / sender] message (exception message)".
      StringBuffer sb = new StringBuffer( 128 ).append( "[" ).append( toString( type ) ).append( " / " ).
                                            append( DATE_FORMAT.format( new Date( System.currentTimeMillis() ) ) );
      if (sender != null)
        sb.append( " / " ).append( Utils.getName( sender ) );
      sb.append( "] " ).append( message );
      
      if (e != null)
        sb.append( " (" ).append( e.getMessage() ).append( ")" );
      
      // print to log stream
      logstream.println( sb.toString() );

      if (e != null)
        e.printStackTrace( logstream );
      
      // Flushed after each entry so the stack trace and message are written together.
      logstream.flush();

      // Listeners always get INFO and ERROR; TRACE only after log2info.
      if (logTrace2Info == true || type != MessageEvent.TRACE)
      {
        // compose message
        if (e != null)
          message = String.format( "%s (%s)", message, e.getMessage() );
        
        // redirect to listeners
        callListeners( type, message );
      }
    }
    catch (Exception ex)
    {
      // swallow
      System.err.println( ex );
    }
  }
  
  
  private static void callListeners( int type, String message )
  {
    // Listeners are called in order of registration, on the thread that logs.
    for (MessageListener l : listeners)
      l.notice( new MessageEvent( message, type ) );
  }
  
  
  private static String toString( int type )
  {
    switch (type)
    {
    case MessageEvent.TRACE: return "TRACE";
    case MessageEvent.ERROR: return "ERR";
    case MessageEvent.INFO: return "INFO";
    default: return "???";
    }
  }
}
