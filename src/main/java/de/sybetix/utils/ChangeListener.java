/*
 * Callback receiving ChangeEvent notifications for components of type T.
 */
package de.sybetix.utils;

public interface ChangeListener<T>
{
	public void changed(ChangeEvent<T> ev);
}
