package de.sybetix.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Writer for text file which provides some methods in addition to the writers in java.io.<br>
 * It is not recommended to write to the same file from multiple threads.<br>
 * The implementation of this class is not synchronized!
 */
public class LineWriter
{
  /** Name of the file */
  private String         filename = null;
  /** Writer object */
  private BufferedWriter writer = null;
  /** Current line number */
  private int            lineno = 0;
  
  
  /** 
   * Constructor for writing to a file.
   * 
   * @param filename Filename
   * @throws SybetixException
   */
  public LineWriter( String filename ) throws SybetixException
  {
    try
    {
      // FileWriter replaces an existing file rather than appending.
      writer = new BufferedWriter( new FileWriter( filename ) );
      this.filename = filename;
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e ).addMessage( String.format( "Error opening file %s!", filename ) );
    }
  }

  
  /**
   * Writes one line to the file.
   * 
   * @param line Line
   */
  public void writeLine( String line ) throws SybetixException
  {
    try
    {
      writer.write( line );
      // newLine writes the platform line separator, not always '\n'.
      writer.newLine();
      // lineno counts lines written, so an error message names the number of lines completed
      // before the failure.
      lineno++;
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e ).addMessage( String.format( "Error writing line %d to file %s!", lineno, filename ) );
    }
  }
  
  
  /**
   * Closes the file.
   * 
   * @throws SybetixException
   */
  public void close() throws SybetixException
  {
    try
    {
      writer.close();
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
}
