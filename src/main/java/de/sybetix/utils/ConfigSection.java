/*
 * Contract for objects written to and read from a configuration section.
 */
package de.sybetix.utils;

public interface ConfigSection
{
	public String getHeader();
	public String toConfig();
	public void fromConfig(String[] args) throws SybetixException;
}
