package de.sybetix.utils;

import java.io.File;
import java.net.URL;
import java.util.Date;

/**
 * Wrapper to access data that comes from a datasource.
 */
public class Source
{
  /** Location of the source */
  private String location = null;
  /** Lastmodified timestamp */
  private long lastModified = 0;
  
  /** URL */
  private URL url = null;
  /** File */
  private File file = null;
  
  
  /**
   * Constructor where lastmodified is received with a validation call.
   * 
   * @param location Location
   */
  public Source( String location )
  {
    this( location, 0 );
  }
  

  /**
   * Constructor for specified lastmodified preferences.<br>
   * Note that you are not able to change the lastmodified of
   * a datafile.
   * 
   * @param location Location
   * @param lastModified Lastmodified timestamp, determined from the source if not positive
   */
  public Source( String location, long lastModified )
  {
    this.location = location;
    
    try
    {
      // A location without a known protocol throws, and is then treated as a file path.
      url = new URL( this.location );
    }
    catch (Exception e)
    {
      file = new File( this.location );
    }
    
    try
    {
      // A value of 0 or less is read from the source; if that fails it stays 0.
      this.lastModified = lastModified > 0 ? lastModified : (url != null ? url.openConnection().getLastModified() :  file.lastModified()); 
    }
    catch (Exception e)
    {
      // we ignore if we cannot extract lastmodified
    }
  }


  public String getLocation()
  {
    return location;
  }
  
  
  public long getLastModified()
  {
    return lastModified;
  }
  
  
  public LineReader getReader( boolean progress ) throws SybetixException
  {
    try
    {
      return isUrl() ? new LineReader( url, progress ) : new LineReader( file, progress );
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e );
    }
  }
  
  
  public boolean isUrl()
  {
    if (url != null)
      return true;
    
    return false;
  }
  
  
  @Override
  public boolean equals( Object o )
  {
    if (o == null || (o instanceof Source) == false)
      return false;
    
    Source source = (Source) o;
    
    // Equal only with the same location and the same timestamp, so a changed source counts as a
    // different one.
    if (location.equals( source.location ) == true && getLastModified() == source.getLastModified())
      return true;
    
    return false;
  }
  
  
  @Override
  public int hashCode()
  {
    // Uses the same two fields as equals, so equal sources hash alike.
    return location.hashCode() * 31 + Long.hashCode( getLastModified() );
  }
  
  
  @Override
  public String toString()
  {
    return new StringBuilder( String.valueOf( location ) ).append( "[" ).append( Utils.DATE_FORMAT.format( new Date( lastModified ) ) ).append( "]" ).toString();
  }
}
