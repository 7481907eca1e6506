package de.sybetix.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Reader for buffered text files which provides some methods in addition to the readers in java.io.<br>
 * LineReader makes it also easy to read from files compressed with gzip.<br>
 * It is not recommended to read from the same file from multiple threads.<br>
 * The implementation of this class is not synchronized!
 */
public class LineReader
{
  /** Name of the file */
  private String         filename = null;
  /** Reader object */
  private BufferedReader reader = null;
  /** Current line number */
  private int            lineno = 0;
  /** Current line */
  private String         line = null;
  
  /** Put back flag */
  private boolean        putBack = false;
  
  /** Loading progress-thread */
  private InfoThread     infoThread = null;


  /**
   * Reports loading progress every second; fsize 0 or less switches the message from a percentage
   * to a plain count.
   */
  class InfoThread extends ProgressThread
  {
    /** Filesize */
    private long fsize = 0;
    /** Current size */
    private long size = 0;
    
    
    public InfoThread( long fsize )
    {
      super( 1 );
      
      this.fsize = fsize;
    }
    
    
    /**
     * Adds the characters of each line, line breaks not included, so the count can stay below the
     * file length.
     */
    public void addSize( long size )
    {
      this.size += size;
    }

    
    public String getMessage()
    {
      if (fsize > 0)
        return String.format( "Loading '%s' [%.2f %%]", filename, (double) size / fsize * 100 );
      else
        return String.format( "Loading '%s' [%d bytes]", filename, size );
    }
  }

  
  /**
   * Constructor for reading from a file.
   * 
   * @param file File
   * @param progress Flag whether a progress message should be written
   * @throws SybetixException
   */
  public LineReader( File file, boolean progress ) throws SybetixException
  {
    try
    {
      // The file length is the byte count on disk, which is used for the percentage only when the
      // content is not gzip.
      init( file.getAbsolutePath(), new FileInputStream( file ), progress, file.length() );
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e );
    }
  }
  
  
  /**
   * Constructor for reading from a file.
   *
   * @param file File
   * @throws SybetixException
   */
  public LineReader( File file ) throws SybetixException
  {
    this( file, false );
  }


  /**
   * Constructor for reading from a file.
   *
   * @param filename Filename
   * @param progress Flag whether a progress message should be written
   * @throws SybetixException
   */
  public LineReader( String filename, boolean progress ) throws SybetixException
  {
    this( new File( filename ), progress );
  }


  /**
   * Constructor for reading from a file.
   * 
   * @param filename Filename
   * @throws SybetixException
   */
  public LineReader( String filename ) throws SybetixException
  {
    this( filename, false );
  }


  /**
   * Constructor for reading from a URL.
   * 
   * @param url URL
   * @param progress Flag whether a progress message should be written
   * @throws SybetixException
   */
  public LineReader( URL url, boolean progress ) throws SybetixException
  {
    try
    {
      // Opens a second connection just for the length; getContentLength returns -1 when it is
      // unknown, which gives the count message.
      init( url.getFile(), url.openStream(), progress, url.openConnection().getContentLength() );
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e );
    }
  }

  
  /**
   * Constructor for reading from a URL.
   * 
   * @param url URL
   * @throws SybetixException
   */
  public LineReader( URL url ) throws SybetixException
  {
    this( url, false );
  }


  /**
   * Constructor which takes a reader to read from any InputStream or Reader (e.g. StringReader).
   * 
   * @param reader Reader
   * @throws SybetixException
   */
  public LineReader( Reader reader ) throws SybetixException
  {
    try
    {
      // A reader given here gets no filename, no gzip detection, no control-character check and no
      // progress thread.
      this.reader = new BufferedReader( reader );
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e ).addMessage( "Error opening reader!" );
    }
  }


  /**
   * Gets the name of the filename.
   * 
   * @return filename
   */
  public String getFilename()
  {
    return this.filename;
  }

  
  /**
   * Reads one line from the file.
   * 
   * @return Read line
   */
  public String readLine() throws SybetixException
  {
    // read put back line
    if (putBack == true)
    {
      // A put-back line is returned once without reading and without counting it again in lineno.
      putBack = false;
      
      return line;
    }
    
    try
    {
      // read next line from stream
      line = reader.readLine();
      // lineno is also incremented when the end of the stream returns null.
      lineno++;
      
      if (infoThread != null && line != null)
        infoThread.addSize( line.length() );
      
      return line;
    }
    catch (Exception e)
    {
      throw new SybetixException( String.format( "Error reading line %d from file %s!", lineno, filename ) );
    }
  }
  
  
  /**
   * Closes the file.
   */
  public void close() throws SybetixException
  {
    try
    {
      // Stopping the thread first keeps it from reporting after close; it ends after its current
      // sleep.
      if (infoThread != null)
        infoThread.terminate();
      
      reader.close();
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e ).addMessage( String.format( "Error closing file %s!", filename ) );
    }
  }


  /**
   * Gets the current line number.
   * 
   * @return Line number
   */
  public int getLineNumber()
  {
    return lineno;
  }
  

  /**
   * Lets the next call of readLine return the last line.
   */
  public void putBack()
  {
    // Nothing is put back before the first line or at the end of the stream; calling it twice
    // still returns the line once.
    if (line != null)
      putBack = true;
  }
  
  
  /**
   * Reads a specified amount of characters ahead without moving the
   * file pointer.
   * 
   * @param size Number of characters to read ahead
   * @return Array with read characters
   */
  public char[] readAhead( int size ) throws SybetixException
  {
    SybetixException.fire( reader.markSupported(), "Cannot read ahead!" );
    
    try
    {
      char[] buf = new char[ size ];
    
      // The mark limit equals the buffer size, so reset stays valid after reading the full buffer.
      reader.mark( buf.length );
      int count = reader.read( buf );
      reader.reset();
    
      // end of stream reached without any character
      if (count < 0)
        return new char[ 0 ];
    
      // A short read is trimmed to the characters actually read, e.g. 10 characters for a
      // 10-character file and size 49152.
      return count < buf.length ? new String( buf, 0, count ).toCharArray() : buf; 
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e );
    }
  }
  
  
  private void init( String filename, InputStream is, boolean progress, long fsize ) throws SybetixException
  {
    this.filename = filename;
    
    try
    {
      // The magic-number check must happen before the reader is built, so the reader sees
      // decompressed text.
      InputStream stream = getStream( is );
      this.reader = new BufferedReader( new InputStreamReader( stream ) );
      
      // The check runs before the progress thread starts, so a rejected file never starts one.
      check();
      
      if (progress)
      {
        // The compressed file length does not match the decompressed characters counted, so gzip
        // input reports a count instead of a percentage.
        infoThread = new InfoThread( stream instanceof GZIPInputStream ? 0 : fsize );
        infoThread.start();
      }
    }
    catch (Exception e)
    {
      try
      {
        // Only the raw stream is closed here; a close failure is dropped so the opening error is
        // the one thrown.
        is.close();
      }
      catch (Exception x)
      {
        // the error of opening is reported
      }
      throw SybetixException.convert( e ).addMessage( String.format( "Error opening %s!", filename ) );
    }
  }
  
  
  private InputStream getStream( InputStream is ) throws SybetixException
  {
    try
    {
      byte[] sign = new byte[ 2 ];
      // The pushback buffer holds exactly the two peeked bytes, so the returned stream starts at
      // the first byte again.
      PushbackInputStream bis = new PushbackInputStream( is, sign.length );
      int count = bis.read( sign );
      // A file of fewer than two bytes leaves the rest of sign at zero, which never matches the
      // gzip signature.
      if (count > 0)
        bis.unread( sign, 0, count );
  
      // gzip magic number
      if (sign[ 0 ] == (byte) 0x1f && sign[ 1 ] == (byte) 0x8b)
        return new GZIPInputStream( bis );
      else
        return bis;
    }
    catch (Exception e)
    {
      throw new SybetixException( e );
    }
  }

  
  /**
   * Rejects files containing control characters other than line breaks and tabs.
   */
  private void check() throws SybetixException
  {
    // Only the first 49152 characters (48 * 1024) are checked; later control characters are not
    // seen here.
    for (char c : readAhead( 48 * 1024 ))
      if (Character.isISOControl( c ) && "\n\r\t".indexOf( c ) < 0)
        throw new SybetixException( "Invalid character in file!" );
  }
}
