/*
 * Callback receiving ExecuteEvent notifications for components of type T.
 */
package de.sybetix.utils;

public interface ExecuteListener<T>
{
	public void execute(ExecuteEvent<T> ev);
}
