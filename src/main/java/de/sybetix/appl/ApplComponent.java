/*
 * Contract for components whose prepareParams ApplCore.stop calls before saving settings.
 */
package de.sybetix.appl;

import de.sybetix.utils.SybetixException;

public interface ApplComponent
{
  public void prepareParams() throws SybetixException;
  
  public String getCompId();
}
