/*
 * Holds a nucleotide string with an optional header and offers counting and searching over it. The
 * plain counts scan characters, and the substring count steps past each hit. The pattern count
 * walks a token list built from '_' and '.' wildcards. Equality and hashing use the sequence text
 * alone.
 */
package de.sybetix.base;

import java.util.StringTokenizer;

public class NucleotidSequence {
	protected SequenceHeader		header   = null;
	protected String 				sequence = null;

	// ctor ***********************************************************************
	public NucleotidSequence() {
		this(null, null);
	}

	// ctor ***********************************************************************
	public NucleotidSequence(String sequence) {
		this(null, sequence);
	}

	// ctor ***********************************************************************
	public NucleotidSequence(SequenceHeader header, String sequence) {
		this.header 	= header;
		// A null sequence becomes empty, so length, count and find never meet a null string.
		this.sequence 	= (sequence != null) ? sequence : new String();
	}

	// count **********************************************************************
	public int count(char nucleotid) {
		int count = 0;
		char c;

		for (int i = 0; i < sequence.length(); i++) {
			c = sequence.charAt(i);
			if (c == nucleotid) count++;
		}
		
		return count;
	}
	
	// count **********************************************************************
	public int count(char[] nucs) {
		int 	count = 0;
		// The wanted letters become a string so indexOf can test membership; each position counts
		// once even if nucs lists a letter twice.
		String 	s	  = new String(nucs);
				
		for (int i = 0; i < sequence.length(); i++) {
			if (s.indexOf(sequence.charAt(i)) >= 0) count++;
		}
				
		return count;
	}
	
	// count **********************************************************************
	// pattern tokens: '_' lets the next part match anywhere ahead, '.' skips one position
	public int count(String pattern) {
		// Delimiters are returned as tokens, so '_' and '.' arrive as separate entries between the
		// literal parts.
		StringTokenizer tok = new StringTokenizer(pattern, "_.", true);
		
		// A single token has no wildcard and falls back to the plain non-overlapping substring
		// count.
		if (tok.countTokens() == 1) {
			return count(new NucleotidSequence(tok.nextToken()));
		}
		
		String[] tokens = new String[tok.countTokens()];
		
		for (int i = 0; i < tokens.length; i++) tokens[i] = tok.nextToken();
		
		int 	count = 0;
		boolean multi = false;
		int 	pos   = 0;
		int 	newpos = 0;
		// Example "A.C" on "AGCATC": from 0, 'A' matches, '.' skips to 2, 'C' matches at 2, count
		// 1; from 3 the same steps match again, count 2. Example "A_T" on "ACGT": 'A' at 0, '_'
		// lets 'T' be found at 3, count 1.
		while (pos < sequence.length()) {
			int start = pos;
			newpos = 0;
			for (String token : tokens) {
				if ("_".equals(token)) multi = true;
				else if (".".equals(token)) pos++;
				else {
					if (multi) {
						newpos = sequence.indexOf(token, pos);
						multi = false;
					} else {
						newpos = sequence.indexOf(token, pos);
						// Without a preceding '_', a literal must start exactly at the current
						// position.
						if (newpos != pos) newpos = -1;
					}
					if (newpos != -1) pos = newpos + token.length();
					else break;
				}
			}
			// newpos is -1 only if a literal token failed, so a full match counts and scanning
			// resumes after it; otherwise the scan restarts one past the start.
			if (newpos != -1) count++;
			else pos = start + 1;
		}
		return count;
	}
	
	// count **********************************************************************
	public int count(NucleotidSequence seq) {
		int count 	= 0;
		int index	= 0;

		while (index >= 0 && index < length()) {
			if ((index = sequence.indexOf(seq.sequence, index)) >= 0) {
				count++;
				// Steps past each hit, so hits never overlap: "AA" in "AAAA" counts 2. An empty
				// search string counts every position, and the step of 1 keeps the loop moving.
				index += Math.max(seq.length(), 1);
			}
		}
		return count;
	}

	// equals *********************************************************************
	@Override
	public boolean equals(Object o) {
		// The header is ignored, so two sequences with equal text but different headers are equal,
		// matching hashCode.
		if (o != null && o instanceof NucleotidSequence)
			return sequence.equals(((NucleotidSequence)o).sequence);
		return false;
	}

	//find ************************************************************************
	public int find(char nuc) {
		return find(nuc, 0);
	}

	//find ************************************************************************
	public int find(char nuc, int start) {
		return sequence.indexOf(nuc, start);
	}

	//find ************************************************************************
	public int find(NucleotidSequence seq) {
		return find(seq, 0);
	}
	
	//find ************************************************************************
	public int find(NucleotidSequence seq, int start) {
		return sequence.indexOf(seq.sequence, start);
	}

	//getHeader *******************************************************************
	public SequenceHeader getHeader() {
		return header;
	}

	// getNucleotid ***************************************************************
	public char getNucleotid(int index) {
		return sequence.charAt(index);
	}

	// hashCode *******************************************************************
	@Override
	public int hashCode() {
		return sequence.hashCode();
	}

	// length *********************************************************************
	public int length() {
		return sequence.length();
	}

	// subsequence ****************************************************************
	public NucleotidSequence subsequence(int start, int end) {
		// The new object shares this header; bounds follow String.substring and throw when out of
		// range.
		return new NucleotidSequence(header, sequence.substring(start, end));
	}
	
	// toString *******************************************************************
	@Override
	public String toString() {
		return sequence;
	}
}
