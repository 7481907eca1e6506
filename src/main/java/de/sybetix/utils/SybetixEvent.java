/*
 * Base for events carrying their source component and an integer kind, which defaults to UNKNOWN
 * (-1).
 */
package de.sybetix.utils;

public abstract class SybetixEvent<T>
{
	public static final int UNKNOWN = -1;
	
	private T comp;
	private int type;
	
	public SybetixEvent(T comp)
	{
		this(comp, UNKNOWN);
	}

	public SybetixEvent(T comp, int type)
	{
		this.comp = comp;
		this.type = type;
	}
	
	public T getComponent()
	{
		return comp;
	}
	
	public int getType()
	{
		return type;
	}
}
