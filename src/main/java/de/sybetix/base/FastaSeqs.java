/*
 * Loads every FASTA record the selector accepts from a Source into a list by calling
 * FastaSeq.nextSeq until it returns null. Any failure is rethrown with the reader's current line,
 * and the reader is closed in every case.
 */
package de.sybetix.base;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.Logger;
import de.sybetix.utils.SequenceSelector;
import de.sybetix.utils.Source;

import java.util.ArrayList;

public class FastaSeqs extends ArrayList<FastaSeq> {
	public static FastaSeqs load(Source source, SequenceSelector selector) throws SybetixException {
		LineReader reader = source.getReader(true);
		int lineno = 0;
		FastaSeqs seqs = new FastaSeqs();
		
		try {
			FastaSeq seq = null;
		
			while ((seq = FastaSeq.nextSeq(reader, selector)) != null) seqs.add(seq);
			
		} catch(Exception e) {
			// The loop here counts no lines, so the reader's own line number is the only position
			// available for the message.
			lineno = reader.getLineNumber();
			throw SybetixException.convert(e)
				.addMessage(String.format("Error in line %d of file '%s'!", lineno, source.getLocation()));
		} finally { 
			// A failed close is only logged, so it does not replace the exception thrown above or
			// discard the loaded list.
			if (reader != null) try { reader.close(); } catch(Exception e) { Logger.error(String.format("Error closing file %s!'", source.getLocation()));	} 
		}
		
		Logger.info("");
		return seqs;
	}
}
