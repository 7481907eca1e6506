/*
 * Reads a whole FASTA source into NucleotidSequence objects. Each accepted header line starts a
 * record, and the uppercased sequence lines after it are appended until the next header or end of
 * input. The one-argument form passes a selector that accepts every header.
 */
package de.sybetix.base;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.Logger;
import de.sybetix.utils.SequenceSelector;
import de.sybetix.utils.Source;

import java.util.ArrayList;

public class NucleotidSequences extends ArrayList<NucleotidSequence> {
	// loadFasta ******************************************************************
	public static NucleotidSequences loadFasta(Source source) throws SybetixException {
		return loadFasta(source, new SequenceSelector() {
			@Override
			public boolean isOk(String line) throws SybetixException { 
				return true;
			}
		});
	}
	
	// loadFasta ******************************************************************
	public static NucleotidSequences loadFasta(Source source, SequenceSelector selector) throws SybetixException {
		Logger.info(String.format("Loading file %s", source.getLocation()));
		
		NucleotidSequences 	seqs		= new NucleotidSequences();
		LineReader 			in 			= source.getReader(false);
		String 				line 		= null;
		int					lineno		= 0;		
		
		try {
			SequenceHeader				info	= null;
			StringBuffer				nucs	= new StringBuffer(512);

			while ((line = in.readLine()) != null) {
				line = line.trim();
				// Counts lines read so an error message can report where parsing stopped.
				lineno++;

				// Unlike FastaSeq.nextSeq, ';' lines get no special handling here and are appended
				// as sequence text when they follow an accepted header.
				if (line.startsWith(">")) {
					if (info != null) {
						seqs.add(new NucleotidSequence(info, nucs.toString()));
						// A fresh buffer per record keeps one record's letters out of the next.
						nucs = new StringBuffer(512);
					}
					// A rejected header sets info to null, so its lines are skipped until the next
					// header.
					info = selector.isOk(line) ? new SequenceHeader(line) : null;
				} else {
					if (info != null) nucs.append(line.toUpperCase());
				}
			}
			// The last record has no following header, so it is added once input ends.
			if (info != null) seqs.add(new NucleotidSequence(info, nucs.toString()));

		} catch(Exception e) { 
			throw SybetixException.convert(e)
				.addMessage(String.format("Error in line %d of file '%s'!", lineno, source.getLocation()));
		} finally { 
			if (in != null) try { in.close(); } catch(Exception e) { Logger.error("Error closing file '" + source.getLocation() + "'!"); }
		}
		
		Logger.info("");
		
		return seqs;
	}
}
