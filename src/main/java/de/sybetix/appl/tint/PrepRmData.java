/*
 * Parses one RepeatMasker line. If it yields at least 15 tokens, token 9 becomes the name, with
 * one trailing -int, _I or _L removed, and token 10 becomes the family. The line is accepted
 * unless the family is a skipped one. Shorter lines leave name and family null and accepted false.
 */
package de.sybetix.appl.tint;

import de.sybetix.utils.Utils;

/**
 * The first phase RepeatMasker data class.
 */
public class PrepRmData {

	protected String[] token;

	protected String name;
	protected String family;
	protected boolean accepted = false;

	private static String[] REMOVED_SUFFIXES = {"-int", "_I", "_L"};

	private static String[] SKIPPED_FAMILIES = {"Simple_repeat", "Low_complexity", "Satellite", "Artefact"};

	/**
	 * Creates a new instance.
	 * 
	 * @param line repeat masker line
	 */
	public PrepRmData(String line) {
		token = Utils.toArray(line.trim());
		if (token.length >= 15) {
			name = removeSuffix(token[9]);
			family = token[10];
			accepted = !isSkippedFamily(family);
		}
	}

	private boolean isSkippedFamily(final String family) {
		for (String f : SKIPPED_FAMILIES) {
			// Matches on substrings, so any family that contains "Satellite" anywhere is skipped.
			if (family.indexOf(f) >= 0) {
				return true;
			}
		}
		return false;
	}

	private String removeSuffix(String s) {
		for (String suffix : REMOVED_SUFFIXES) {
			if (s.endsWith(suffix)) {
				// Only the first matching suffix is cut, for example "X-int" becomes "X".
				return s.substring(0, s.length() - suffix.length());
			}
		}
		return s;
	}

}
