package de.sybetix.utils;

/**
 * Defines a callback interface for a global sequence selector.
 */
public interface SequenceSelector
{
  /**
   * Checks whether specified sequence is ok with respect to this selector.
   * 
   * @param sequence Sequence to check
   * @return True means sequence ok and not ok for false value
   * @throws SybetixException
   */
  public boolean isOk( String sequence ) throws SybetixException;
}
