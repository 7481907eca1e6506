/*
 * Event carrying the selected object of type T to selection listeners.
 */
package de.sybetix.utils;

public class SelectionEvent<T> extends SybetixEvent<T>
{
  public SelectionEvent( T comp )
  {
    super( comp );
  }
}
