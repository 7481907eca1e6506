/*
 * Holds key/value parameters in a map and marks them dirty on each clear, put or remove.
 * Subclasses supply the key array, which getSortedKeys sorts and toString prints as [k1=v1,k2=v2].
 */
package de.sybetix.utils;

import java.util.Arrays;
import java.util.HashMap;

public abstract class Params<K,V>
{
  protected HashMap<K,V> params = new HashMap<K,V>();
  /**
   * Set by every change so subclasses can tell whether stored data must be written again.
   */
  protected boolean dirty = false;
    

  public void clear()
  {
    params.clear();
    dirty = true;
  }
  
  
  public abstract K[] getKeys();
  
  
  public K[] getSortedKeys()
  {
    K[] keys = getKeys();
    
    // Sorts the array returned by getKeys in place, so keys must be mutually comparable or
    // Arrays.sort throws ClassCastException.
    Arrays.sort( keys );
    
    return keys;
  }
  
  
  public V getValue( K key )
  {
    return params.get( key );
  }
  
  
  public boolean isKey( K key )
  {
    return params.containsKey( key );
  }
	
  
  public void put( K key, V value )
  {
    params.put( key, value );
    dirty = true;
  }
  
  
  public void remove( K key )
  {
    params.remove( key );
    dirty = true;
  }

        
  
  @Override
	public String toString()
	{
    StringBuffer buf = new StringBuffer( "[" );
    Object[] keys = getSortedKeys();
    
    for (int i = 0; i < keys.length; i++)
    {
      if (i > 0)
        buf.append( "," );
        
      buf.append( keys[ i ] ).append( "=" ).append( params.get( keys[ i ] ) );
    }
    
    buf.append( "]" );
    
    return buf.toString();
	}
}
