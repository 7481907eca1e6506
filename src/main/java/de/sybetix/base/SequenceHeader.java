/*
 * Wraps the raw header line text, including its leading '>', and toString returns it unchanged.
 */
package de.sybetix.base;

public class SequenceHeader {
	private String info = null;

	// ctor ***********************************************************************
	public SequenceHeader(String info) {
		this.info = info;
	}

	// toString *******************************************************************
	@Override
	public String toString() {
		return info;
	}
}
