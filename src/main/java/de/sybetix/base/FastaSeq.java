/*
 * Parses FASTA text one record at a time. nextSeq pulls trimmed lines from a LineReader and keeps
 * the first header line the selector accepts. It joins the following sequence lines and stops at
 * the next header line, so repeated calls on one reader walk the whole input.
 */
package de.sybetix.base;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.SequenceSelector;

public class FastaSeq {
	public String header		= null;
	public String seq			= null;

	public FastaSeq(String header, String seq) {
		this.header	= header;
		this.seq 	= seq;
	}

	public static FastaSeq nextSeq(LineReader reader, SequenceSelector selector) throws SybetixException {
		SequenceHeader 	header 	= null;
		StringBuffer 	seq 	= new StringBuffer();
		String 			line 	= null;

		while ((line = reader.readLine()) != null) {
			line = line.trim();

			// Lines starting with ';' are FASTA comment lines and are skipped wherever they
			// appear.
			if (line.startsWith(";")) continue;
			if (line.startsWith(">")) {
				if (header != null) {
					// hand the next header line back to the reader for the following call
					reader.putBack();
					return new FastaSeq(header.toString(), seq.toString());
				} else {
					// A rejected header leaves header null, so its sequence lines are dropped and
					// the next '>' line is tested in turn.
					header = selector.isOk(line) ? new SequenceHeader(line) : null;
				}
			} else if (header != null) {
				seq.append(line);
			}
		}
		// Null means the input ended without any accepted header.
		return (header != null) ? new FastaSeq(header.toString(), seq.toString()) : null;
	}
}
