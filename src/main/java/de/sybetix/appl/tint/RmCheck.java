package de.sybetix.appl.tint;

import de.sybetix.utils.ConfigSection;

/**
 * An insertion check and the current setting of this check.
 */
public abstract class RmCheck implements ConfigSection {

	/**
	 * Returns the name of the check.
	 * 
	 * @return name of this RepeatMasker check
	 */
	public abstract String getName();

	/**
	 * Test this RepeatMasker check agains three entries.
	 * 
	 * @param dprev prev. repeat masker data
	 * @param d middle repeat masker data
	 * @param dnext next repeat masker data
	 * @return true, if the requirements are fullfilled by the repeat masker data
	 */
	public abstract boolean isInserted(RmData dprev, RmData d, RmData dnext);

	/** Returns the named RepeatMasker check. */
	public static RmCheck get(String name) {
		// Matching ignores case; any other name, including null, returns null.
		if ("CR1".equalsIgnoreCase(name)) {
			return new RmCheckCR1();
		}
		if ("SINE".equalsIgnoreCase(name)) {
			return new RmCheckSINE();
		}
		return null;
	}
}
