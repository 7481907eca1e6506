/*
 * Thread that runs execute, keeping a given component disabled meanwhile and logging any exception
 * rather than passing it on.
 */
package de.sybetix.utils;

import java.awt.Component;

public abstract class Executor extends Thread
{
	private Component comp;
	
	public Executor()
	{
		this(null);
	}
	
	public Executor(Component comp)
	{
		this.comp = comp;
	}
	
	public abstract void execute() throws SybetixException;
	
	public void run()
	{
		if (comp != null)
		{
			comp.setEnabled(false);
		}
		try
		{
			execute();
		}
		catch (Exception ex)
		{
			Logger.error(ex);
		}
		if (comp != null)
		{
			comp.setEnabled(true);
		}
	}
}
