/*
 * Event type reporting a change of a component to ChangeListener.
 */
package de.sybetix.utils;

public class ChangeEvent<T> extends SybetixEvent<T>
{
	public ChangeEvent(T comp, int type)
	{
		super(comp, type);
	}
}
