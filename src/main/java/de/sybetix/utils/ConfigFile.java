/*
 * Reads a configuration source into memory once. Text after # is removed, lines are trimmed and
 * empty lines are dropped, and the lines of named [sections] are handed out on request.
 */
package de.sybetix.utils;

import java.util.ArrayList;

public class ConfigFile
{
	private String[] lines = null;
	
	public ConfigFile(Source source) throws SybetixException
	{
		prepare(source);
	}
	
	/**
	 * Collects the lines after a line equal to "[name]" until the next line starting with "[".
	 * Header lines are never returned, and repeated sections are joined in file order.
	 */
	public String[] getSection(String name)
	{
		String s = "[" + name + "]";
		boolean ok = false;
		ArrayList<String> a = new ArrayList<String>();
		for (String line : lines)
		{
			if (!line.startsWith("[") && ok)
			{
				a.add(line);
			}
			if (line.equals(s))
			{
				ok = true;
			}
			else if (line.startsWith("["))
			{
				ok = false;
			}
		}
		return a.toArray(new String[a.size()]);
	}
	
	private void prepare(Source source) throws SybetixException
	{
		try
		{
			LineReader reader = source.getReader(false);
			String line = null;
			ArrayList<String> a = new ArrayList<String>();
			try
			{
				while ((line = reader.readLine()) != null)
				{
					line = prepare(line);
					if (line.length() > 0)
					{
						a.add(line);
					}
				}
			}
			finally
			{
				reader.close();
			}
			
			lines = a.toArray(new String[a.size()]);
		}
		catch (Exception ex)
		{
			throw SybetixException.convert(ex).addMessage(String.format("Cannot load configuration '%s'!", source.getLocation()));
		}
	}
	
	private String prepare(String line)
	{		
		int index = line.indexOf("#");
		if (index >= 0)
		{
			line = line.substring(0, index);
		}
		return line.trim();
	}
}
