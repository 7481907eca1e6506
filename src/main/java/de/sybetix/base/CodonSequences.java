package de.sybetix.base;

import java.util.ArrayList;

//::
//:: CLASS CodonSequences
//::
//==============================================================================
/**
 * List of codon sequences.
 */
public class CodonSequences extends ArrayList<CodonSequence> {
    //== METHOD PUBLIC convert ===========================================
    /**
     * Converts <code>NucleotidSequences</code> to an <code>CodonSequences</code> object.
     * @param nseqs nucleotide sequences
     */
    public static CodonSequences convert(NucleotidSequences nseqs) {
        CodonSequences cseqs = new CodonSequences();
        for (int i = 0; i < nseqs.size(); i++) {
            // Order and size are kept, and each entry is built from the header and sequence of its
            // source. An empty input gives an empty list.
            cseqs.add(new CodonSequence(nseqs.get(i)));
        }
        return cseqs;
    }
}
