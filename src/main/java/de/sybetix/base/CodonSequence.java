package de.sybetix.base;

//::
//:: CLASS CodonSequence
//::
//==============================================================================
/**
 * The current class implement a codon sequence.
 * A codon sequence is a <code>NucleotidSequence</code>
 * which is read in triplets of nucleotides.
 */
public class CodonSequence extends NucleotidSequence {

    //:: ********************* CONSTRUCTORS  *******************************
    //== CONSTRUCTOR PUBLIC =========================================
    /**
     * Constructs a codon sequence from a sequence info 
     * and a string.
     * @param info the sequence info (ID and meta data)
     * @param sequence the associated sequence data
     */
    public CodonSequence(SequenceHeader info, String sequence) {
        super(info, sequence);
    }

    //== CONSTRUCTOR PUBLIC =========================================
    /**
     * Converts <code>NucleotidSequence</code> to 
     * an <code>CodonSequence</code>.
     * @param nseq nucleotide sequence
     */
    public CodonSequence(NucleotidSequence nseq) {
        this(nseq.header, nseq.sequence);
    }

    //== METHOD PUBLIC ======================================
    /**
     * Counts the occurence of a CodonPattern in the current sequence.
     * @param pattern codon pattern
     * @return count of matches
     */
    public int count(String pattern) {
        int count = 0;
        // Codons are read as consecutive, non-overlapping triplets. Nucleotides beyond the last
        // full triplet are never checked.
        for (int i = 0; i < length(); i++) {
            if (getCodon(i).matches(pattern)) {
                count++;
            }
        }
        return count;
    }

    //== METHOD PUBLIC ======================================
    /**
     * Counts the occurence of multiple CodonPattern in the current sequence.
     * @param patterns codon patterns
     * @return count of matches
     */
    public int count(String[] patterns) {
        int count = 0;
        for (int i = 0; i < length(); i++) {
            if (getCodon(i).matches(patterns)) {
                count++;
            }
        }
        return count;
    }

    //== METHOD PUBLIC ======================================
    /**
     * Counts the codons in the current sequence which are mapped
     * to one of the given amino acids.
     * @param map codon to amino acid mapping
     * @param acids amino acids
     * @return count of matches
     */
    public int count(CodonMap map, AminoAcid[] acids) {
        int count = 0;
        for (int i = 0; i < length(); i++) {
            for (AminoAcid acid : acids) {
                // A codon with no mapping gives null and never matches.
                if (acid.equals(map.getAcid(getCodon(i)))) {
                    count++;
                    // The break counts each codon at most once, even if acids lists the same acid
                    // twice.
                    break;
                }
            }
        }
        return count;
    }

    //== METHOD PUBLIC ======================================
    /**
     * Returns the number of codons
     */
    public int length() {
        // Integer division drops a trailing partial codon, e.g. 10 nucleotides give 3 codons.
        return super.length() / Codon.LENGTH;
    }

    //== METHOD PUBLIC ======================================
    /**
     * Returns the codon at a given position.
     * @return the codon at the given position or <code>null</code>
     */
    public Codon getCodon(int index) {
        // Only the upper bound is checked, so a negative index makes substring throw.
        if (index < length()) {
            // Valid triplets return the shared codon instance, while other text yields a new
            // invalid codon.
            return Codon.create(sequence.substring(index * Codon.LENGTH, index * Codon.LENGTH + Codon.LENGTH));
        }
        return null;
    }
}
