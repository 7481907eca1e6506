/*
 * Callback that Logger invokes for every message it forwards to listeners.
 */
package de.sybetix.utils;

public interface MessageListener
{
  public void notice( MessageEvent event );
}
