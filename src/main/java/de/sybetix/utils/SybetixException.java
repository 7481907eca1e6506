/*
 * Exception holding a stack of messages, one added at each level the error passes. convert reuses
 * an existing instance, so messages pile up on one object. getMessage joins them newest first with
 * " / ", so new SybetixException("a").addMessage("b") reads "b / a". The fire methods throw when
 * their condition is false.
 */
package de.sybetix.utils;

import java.util.Stack;

public class SybetixException extends Exception
{
	private Stack<String> messages = new Stack<>();
	
	public SybetixException()
	{
	}
	
	public SybetixException(String message)
	{
		this();
		addMessage(message);
	}
	
	/**
	 * The throwable only supplies text for the first message; it is not kept as the cause.
	 */
	public SybetixException(Throwable t)
	{
		this((t.getMessage() == null || t.getMessage().trim().length() != 0) ? t.toString() : t.getMessage());
	}
	
	public SybetixException addMessage(String message)
	{
		messages.push(message);
		return this;
	}
	
	public static SybetixException convert(Throwable t)
	{
		return t instanceof SybetixException ? (SybetixException) t : new SybetixException(t); 
	}
	
	public static void fire(boolean cond) throws SybetixException
	{
		if (!cond)
		{
			throw new SybetixException();
		}
	}
	
	public static void fire(boolean cond, String message) throws SybetixException
	{
		if (!cond)
		{
			throw new SybetixException(message);
		}
	}
	
	public static void fire(boolean cond, Object o, String message) throws SybetixException
	{
		if (!cond)
		{
			// Prefixes the message with the object's name from Utils.getName, in brackets.
			throw new SybetixException("[" + Utils.getName(o) + "] " + message);
		}
	}
	
	public String getMessage()
	{
		StringBuffer buf = new StringBuffer();
		for (int i = messages.size()-1; i >= 0; i--)
		{
			if (buf.length() > 0)
			{
				buf.append(" / ");
			}
			buf.append(messages.get(i));
		}
		return buf.toString();
	}
	
	public String toString()
	{
		return getMessage();
	}
}
