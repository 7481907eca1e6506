/*
 * Maps nucleotide letters to array indexes 0 to 3 and back, through lookup tables built once in
 * the static initializer. DNA and RNA share index 3, so 'T' and 'U' both give 3, and the reverse
 * lookup picks the letter by which table is asked.
 */
package de.sybetix.base;

public class Nucleotid {
	public static final char 	ADENIN	= 'A';
	public static final char 	CYTOSIN	= 'C';
	public static final char 	GUANIN	= 'G';
	public static final char 	THYMIN	= 'T';
	public static final char 	URACIL	= 'U';

	public static final char	UNKNOWN  = ' ';
	/**
	 * Equals the number of distinct indexes, 0 to 3.
	 */
	public static final int		COUNT    = 4;

	private static int[] 		nuc2Idx	  = null;
	private static char[] 		idx2nucDNA = null;
	private static char[] 		idx2nucRNA = null;

	// static init ****************************************************************
	static {

		// init nuc to index mapping
		nuc2Idx = new int[256];

		// Every other char value, lowercase letters included, maps to -1, which getIndex and
		// isValid read as not a nucleotide.
		for (int i = 0; i < nuc2Idx.length; i++) nuc2Idx[i] = -1;
		nuc2Idx['A'] = 0;
		nuc2Idx['C'] = 1;
		nuc2Idx['G'] = 2;
		nuc2Idx['T'] = 3;
		nuc2Idx['U'] = 3;

		// init index to nuc mapping
		idx2nucDNA = new char[] { 'A', 'C', 'G', 'T'};
		idx2nucRNA = new char[] { 'A', 'C', 'G', 'U'};
	}

	// ctor ***********************************************************************
	private Nucleotid() {}

	// getIndex *******************************************************************
	public static int getIndex(final char nucleotid) {
		// Chars at or above 256 fall outside the table and also give -1; for example 'G' gives 2
		// and 'g' gives -1.
		return nucleotid < nuc2Idx.length ? nuc2Idx[nucleotid] : -1;
	}

	// getDnaNucleotid ************************************************************
	public static char getDnaNucleotid(final int index) {
		// Only the upper bound is checked, so a negative index such as -1 from getIndex reaches
		// the array access and throws ArrayIndexOutOfBoundsException.
		return (index < idx2nucDNA.length) ?  idx2nucDNA[index] : UNKNOWN;
	}

	// getRnaNucleotid ************************************************************
	public static char getRnaNucleotid(final int index) {
		return (index < idx2nucRNA.length) ?  idx2nucRNA[index] : UNKNOWN;
	}

	// isValid ********************************************************************
	public static boolean isValid(final char nucleotid) {
		return getIndex(nucleotid) != -1;
	}

	// isValid ********************************************************************
	public static boolean isValid(final String nucleotids) {
		// Stops at the first unknown char, and an empty string has nothing to reject, so it counts
		// as valid.
		for (int i = 0; i < nucleotids.length(); i++) if (!isValid(nucleotids.charAt(i))) return false;
		return true;
	}

}
