/*
 * Event that Logger hands to each registered listener, carrying the message text and one of the
 * three type codes below.
 */
package de.sybetix.utils;

public class MessageEvent extends SybetixEvent<String>
{
  /** Trace message */
  public static final int TRACE = 1;
  /** Information message */
  public static final int INFO = 2;
  /** Error message */
  public static final int ERROR = 3;
  
  
  public MessageEvent( String message, int type )
  {
    super( message, type );
  }
  
  
  public String getMessage()
  {
    return getComponent();
  }
}
