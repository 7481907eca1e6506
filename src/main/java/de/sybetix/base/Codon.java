package de.sybetix.base;

//::
//:: CLASS Codon
//::
//==============================================================================
/**
 * The class Codon defines one of the possible
 * 64 codons.
 * The instantiation of this class is not possible
 * from the outside.
 * An additional static method creates a codon
 * from a String representation.
 */
public class Codon {

    //:: ********************* ATTRIBUTES ************************************
    private String nucs = null;
    private int index = -1;

    //:: ********************* CLASS  ATTRIBUTES ************************************
    private static Codon[] codons = null;

    //:: ********************* CONSTANTS  **************************************
    public final static int COUNT = 64;
    public final static int LENGTH = 3;

    //== STATIC CONSTRUCTOR ========================================
    static {
        // The slot index encodes the three nucleotides in base Nucleotid.COUNT, with the first
        // position most significant. The array has COUNT (64) slots, so Nucleotid.COUNT cubed must
        // not exceed 64.
        codons = new Codon[COUNT];
        // This buffer is reused for every codon. new String(nucs) copies its contents, so each
        // codon keeps its own text.
        char[] nucs = new char[LENGTH];
        for (int i = 0; i < Nucleotid.COUNT; i++) {
            nucs[0] = Nucleotid.getDnaNucleotid(i);
            for (int j = 0; j < Nucleotid.COUNT; j++) {
                nucs[1] = Nucleotid.getDnaNucleotid(j);
                for (int k = 0; k < Nucleotid.COUNT; k++) {
                    nucs[2] = Nucleotid.getDnaNucleotid(k);
                    // With four nucleotides, i=1, j=2 and k=3 give (1*4+2)*4+3 = 27.
                    int index = (i * Nucleotid.COUNT + j) * Nucleotid.COUNT + k;
                    codons[index] = new Codon(new String(nucs), index);
                }
            }
        }
    }

    //== CONSTRUCTOR  =======================================
    /**
     * Constructor.
     */
    private Codon(String nucs, int index) {
        this.nucs = nucs;
        this.index = index;
    }

    //:: ********************* STATIC METHODS  **********************************
    //== STATIC METHOD PUBLIC create =======================================
    /**
     * Create a codon from a String instance.
     * @param nucs string representation of a codon.
     * @return the shared codon instance, or a new invalid codon
     *   if the string is no valid codon
     */
    public static Codon create(String nucs) {
        // The length check comes first so getIndex never reads past the string. Valid codons are
        // the shared instances, while invalid ones are new objects with index -1.
        if (nucs.length() == LENGTH && Nucleotid.isValid(nucs)) {
            return codons[getIndex(nucs)];
        } else {
            return new Codon(nucs, -1);
        }
    }

    //:: ********************* PUBLIC METHODS  **********************************
    //== METHOD PUBLIC ============================================
    /**
     * Equality method.
     * Two codons are equal if their indices and nucleotides are equal.
     * @return <code>true</code>,if the current codon
     *   is equal to the one specified by the paramter
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof Codon)) {
            // Comparing nucs as well as the index keeps invalid codons apart, since they all have
            // index -1; they are equal only if their text matches.
            return (this.index == ((Codon) o).index && nucs.equals(((Codon) o).nucs));
        }
        return false;
    }

    //== METHOD PUBLIC ============================================
    /**
     * Returns the unique codon specified by the index.
     * @param index codon index
     * @return codon
     */
    public static Codon getCodon(int index) {
        // There is no range check, so the index must lie in 0..63.
        return codons[index];
    }

    //== METHOD PUBLIC ============================================
    /**
     * Determines the index for the datastructure.
     * The index is accessible from outside so that
     * a caller can use it to access an array.
     * @return codon index or -1, if not valid codon
     */
    public int getIndex() {
        return index;
    }

    //== METHOD PUBLIC ============================================
    /**
     * Returns the nucleotide on offset <code>pos</code> (0,1,2) or ' ',
     * if pos is not valid
     * @return nucleotide at position
     */
    public char getNucleotid(int pos) {
        // Positions past the end give ' ', which matters for invalid codons shorter than three. A
        // negative pos throws.
        return (pos < nucs.length() ? nucs.charAt(pos) : ' ');
    }

    //== METHOD PUBLIC hashCode ==========================================
    /**
     * Returns the hashCode based on the String 
     * representation of the current object.
     * @return the hashCode of the <code>String</code>
     */
    @Override
    public int hashCode() {
        return nucs.hashCode();
    }

    //== METHOD PUBLIC ============================================
    /**
     * Checks validity of a codon. A codon is only 
     * valid if it contains three letter nucleotide 
     * chars i.e. its index is not negative;
     * @return <code>true</code>, if only valid chars are used
     */
    public boolean isValid() {
        return index >= 0;
    }

    //== METHOD PUBLIC matches ============================================
    /**
     * Matched an codon against an given pattern.
     * The pattern is simplified
     * (only allows '.' for matching all).
     * @param pattern the pattern
     * @return <code>true</code> if it matches the pattern
     */
    public boolean matches(String pattern) {
        for (int i = 0; i < LENGTH; i++) {
            // The pattern must have at least LENGTH chars, and any extra chars are ignored. For
            // example, "A.G" matches both "ATG" and "AAG".
            if ('.' != pattern.charAt(i)) {
                if (getNucleotid(i) != pattern.charAt(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    //== METHOD PUBLIC matches ==========================================
    /**
     * Matched an codon against an array of 
     * of given patterns. 
     * It returns <code>true</code> if one pattern matches.
     * @param patterns patterns
     * @return <code>true</code> if it matches one pattern
     */
    public boolean matches(String[] patterns) {
        for (String pattern : patterns) {
            if (matches(pattern)) {
                return true;
            }
        }
        return false;
    }

    //== METHOD PUBLIC toString =======================================
    /**
     * Returns the String representation
     * @return representation as string object
     */
    public String toString() {
        return nucs;
    }

    //:: ********************* PRIVATE STATIC METHODS **********************************
    //== METHOD PRIVATE ============================================
    /**
     * Returns the index of an codon string.
     */
    private static int getIndex(String nucs) {
        int index = 0;
        for (int i = 0; i < LENGTH; i++) {
            // This must mirror the formula in the static block, so Nucleotid.getIndex has to
            // invert getDnaNucleotid.
            index = index * Nucleotid.COUNT + Nucleotid.getIndex(nucs.charAt(i));
        }
        return index;
    }
}
