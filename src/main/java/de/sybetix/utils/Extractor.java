/*
 * Pulls substrings out of a text by a pattern: # marks a part to capture, . skips one character, *
 * is a wildcard, a backslash makes the next token literal, and other text must appear in order.
 */
package de.sybetix.utils;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Extractor
{
	private String pattern = null;
	
	public Extractor(String pattern)
	{
		this.pattern = pattern;
	}
	
	/**
	 * Each literal is searched from the current position, so "name=#;" on "x name=abc; y" finds
	 * "name=" at 2, then ";" at 10, giving "abc". Matching stops at the first literal not found. A
	 * # at the end takes the rest.
	 */
	public ArrayList<String> get(String str)
	{
		ArrayList<String> parts = new ArrayList<String>();
		
		int pos = 0;
		boolean escaped = false, consume = false;
		StringTokenizer tok = new StringTokenizer(pattern, "#*.\\", true);
		while (tok.hasMoreTokens() && pos >= 0)
		{
			String token = tok.nextToken();
			
			if (!escaped)
			{
				if ("#".equals(token))
				{
					consume = true;
					if (!tok.hasMoreTokens())
					{
						parts.add(str.substring(pos));
					}
					continue;
				}
				else if ("*".equals(token))
				{
					// No action is needed, because the next literal is searched for past any text
					// anyway.
					continue;
				}
				else if (".".equals(token))
				{
					pos++;
					continue;
				}
				else if ("\\".equals(token))
				{
					escaped = true;
					continue;
				}
			}
			else
			{
				escaped = false;
			}
			
			int lastpos = pos;
			pos = str.indexOf(token, pos);
			if (pos >= 0)
			{
				if (consume)
				{
					parts.add(str.substring(lastpos, pos));
					consume = false;
				}
				pos += token.length();
			}
		}
		return parts;
	}
	
	public String toString()
	{
		return pattern;
	}
}
