/*
 * Callback that receives a SelectionEvent whenever an object is selected.
 */
package de.sybetix.utils;

public interface SelectionListener<T>
{
  void selected( SelectionEvent<T> event );
}
