/*
 * Tracks the smallest and largest of a set of ints, with inclusive bounds. It starts empty, with
 * min above max, so isValid stays false until the first add.
 */
package de.sybetix.utils;

public class IntValueRange
{
	private int min= Integer.MAX_VALUE;
	private int max= Integer.MIN_VALUE;
	
	public IntValueRange()
	{
	}
	
	public IntValueRange(int min, int max)
	{
		set(min, max);
	}
	
	public void add(int value)
	{
		min = Math.min(min, value);
		max = Math.max(max, value);
	}
	
	/**
	 * Empty ranges are skipped and never widen this one.
	 */
	public void add(IntValueRange range)
	{
		if (range.isValid())
		{	
			min = Math.min(min, range.min);
			max = Math.max(max, range.max);
		}
	}
	
	public boolean equals(Object o)
	{
		if (o != null && o instanceof IntValueRange)
		{
			IntValueRange r = (IntValueRange) o;
			if (min == r.min && max == r.max)
			{
				return true;
			}
		}
		return false;
	}
	
	public int getMinVal()
	{
		return min;
	}
	
	public int getMaxVal()
	{
		return max;
	}
	
	/**
	 * Meaningful only for a valid range; on the empty state the subtraction wraps around to 1.
	 */
	public int getRange()
	{
		return max - min;
	}
	
	public void init()
	{
		min= Integer.MAX_VALUE;
		max= Integer.MIN_VALUE;
	}
	
	/**
	 * For valid ranges this means overlap, shared ends included: [1,5] and [5,9] intersect, while
	 * [1,4] and [5,9] do not.
	 */
	public boolean intersects(IntValueRange range)
	{
		if (isInside(range.min) || range.isInside(min))
		{	
			return true;
		}
		return false;
	}
	
	public boolean isInside(int value)
	{
		if (min <= value && value <= max)
		{
			return true;
		}
		return false;
	}
	
	
	public boolean isValid()
	{	
		if (max >= min)
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Stores both bounds as given, without ordering them.
	 */
	public void set(int min, int max)
	{
		this.min = min;
		this.max = max;
	}
	
	public String toString() 
	{ 
	    return ( new StringBuilder() ) 
	        .append("[")
	        .append(min)
	        .append(", ")
	        .append(max)
	        .append("]").toString(); 
	}
}
