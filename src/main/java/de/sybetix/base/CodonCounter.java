package de.sybetix.base;

//::
//:: CLASS CodonCounter
//::
//==============================================================================
/**
 * Class for counting codons in a sequence.
 * Keeps one counter for each of the 64 codons.
 */
public class CodonCounter {

    //:: ********************* ATTRIBUTES  **************************************
    private int[] counters = new int[Codon.COUNT];

    //== METHOD PUBLIC inc ========================================
    /**
     * Increments the counter.
     * @param codon the codon
     */
    public void inc(Codon codon) {
        // The counters start at zero. An invalid codon has index -1 and makes this throw
        // ArrayIndexOutOfBoundsException.
        counters[codon.getIndex()]++;
    }

    //== METHOD PUBLIC get ========================================
    /**
     * Returns the counter for a codon.
     * @param codon the codon
     * @return counter of codon
     */
    public int get(Codon codon) {
        // The same index rule as inc applies, so an invalid codon throws here too.
        return counters[codon.getIndex()];
    }
}
