/*
 * Growable array whose subclasses create the typed arrays, since a generic array can't be created
 * directly. size counts up to the highest index set.
 */
package de.sybetix.utils;

public abstract class DynamicArray<T>
{
	private T[] data 		= null;
	private int usedsize 	= 0;
	private int incsize;
	
	public DynamicArray()
	{
		this(16);
	}
	
	public DynamicArray(int incsize)
	{
		this.incsize = incsize;
		data = getArray(incsize);
	}
	
	public void add(T value)
	{
		set(usedsize, value);
	}
	
	/**
	 * Does not check against size, so indexes between size and capacity return null.
	 */
	public T get(int index)
	{
		return data[index];
	}
	
	public abstract T[] getArray(int size);
	
	public void set(int index, T value)
	{
		enlarge(index);
		data[index] = value;
		usedsize = Math.max(usedsize, index + 1);
	}
	
	public int size()
	{
		return usedsize;
	}
	
	public T[] toArray()
	{
		T[] newdata = getArray(usedsize);
		System.arraycopy(data, 0, newdata, 0, usedsize);
		
		return newdata;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		if (usedsize > 0)
		{	
			buf.append(data[0]);
			for (int i = 1; i < usedsize; i++)
			{
				buf.append(",").append(data[i]);
			}
		}
		buf.append("]");
		
		return buf.toString();
	}
	
	/**
	 * Grows to index + incsize. With incsize 16, set(20, v) on a fresh array gives capacity 36 and
	 * size 21, with slots 0 to 19 left null.
	 */
	private void enlarge(int index)
	{
		if (data.length <= index)
		{
			T[] olddata = data;
			data = getArray(index + incsize);
			System.arraycopy(olddata, 0, data, 0, olddata.length);
		}
	}
}
