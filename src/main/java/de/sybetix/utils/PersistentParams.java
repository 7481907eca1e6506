/*
 * Loads parameters from a text file of key=value lines, converting each side through the subclass
 * hooks, and writes them back sorted by key only when something changed. save() writes to the
 * filename from the last load or save(String).
 */
package de.sybetix.utils;

public abstract class PersistentParams<K,V> extends Params<K,V>
{
  private String filename = null;
    

  public PersistentParams()
  {
    // nothing to do
  }
  
  
  public PersistentParams( String filename ) throws SybetixException
  {
    load( filename );
  }


  public String getFilename()
  {
    return filename;
  }

  
  public abstract K getKeyObject( String key );
  
  
  public abstract V getValueObject( String value ) throws SybetixException;
	
  
  public void load( String filename ) throws SybetixException
  {
    this.filename = filename;
    
    LineReader reader = new LineReader( filename );
    
    try
    {
      load( reader );
    }
    finally
    {
      reader.close();
    }
  }
  
  
  public void load( LineReader reader ) throws SybetixException
  {
    clear();

    try
    {
      // Stays true if parsing fails partway, so a partial load still counts as changed.
      dirty = true;
      
      String line = null;
      
      while ((line = reader.readLine()) != null)
      {
        // Splits at the first '=', so values may contain '=': "a = b=c" gives key "a" and value
        // "b=c". Lines without '=' are skipped.
        int index = line.indexOf( '=' );
        
        if (index != -1)
        {
          String skey = line.substring( 0, index ).trim();
          String svalue = line.substring( index + 1 ).trim();
          
          put( getKeyObject( skey ), getValueObject( svalue ) );
        }
      }
      
      dirty = false;
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e );
    }
  }
  
  
  public final void save() throws SybetixException
  {
    if (dirty == true)
    {
      LineWriter out = new LineWriter( filename );
      
      try
      {
        K[] keys = getSortedKeys();
      
        for (int i = 0; i < keys.length; i++)
          out.writeLine( keys[ i ].toString() + "=" + toString( getValue( keys[ i ] ) ) );
      }
      finally
      {
        out.close();
      }
   
      // Cleared only after all lines were written and the file closed; any exception leaves the
      // data dirty.
      dirty = false;
    }
  }
  
  
  public final void save( String filename ) throws SybetixException
  {
    this.filename = filename;
    
    // Forces a write even without changes, since the new file does not yet hold this data.
    dirty = true;
    
    save();
  }
  
  
  abstract public String toString( V value );
}
