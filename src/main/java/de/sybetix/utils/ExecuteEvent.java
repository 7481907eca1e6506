/*
 * Event type reporting an execute request to ExecuteListener.
 */
package de.sybetix.utils;

public class ExecuteEvent<T> extends SybetixEvent<T>
{
	public ExecuteEvent(T comp, int type)
	{
		super(comp, type);
	}
}
