package de.sybetix.base;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

//::
//:: CLASS AminoAcid
//::
//==============================================================================
public class AminoAcid {

    //:: ********************* INNER CLASSES **********************************
    //== CLASS AcidComparator ==============================================
    /**
     * A comparator (used for sorting).
     * It compares AminoAcids on their long description.
     */
    class AcidComparator implements Comparator<AminoAcid> {

        //== CONSTRUCTOR PUBLIC AcidComparator ============================
        public AcidComparator() {
        }

        //== METHOD PUBLIC compare =============================================
        /**
         * Compares two amino-acids based on their long descriptions
         *  
         * @param a1 first amino-acid
         * @param a2 second amino-acid
         */
        public int compare(AminoAcid a1, AminoAcid a2) {
            // This orders by long description with String.compareTo, which is case-sensitive and
            // gives the same order that getSortedAcids uses.
            return a1.getLongDescr().compareTo(a2.getLongDescr());
        }
    }

    //:: ********************* PRIVATE ATTRIBUTES *****************************
    private char shortdescr = ' ';
    private String longdescr = null;

    //:: ********************* PUBLIC CONSTANTS  *****************************
    public static AminoAcid Alanine = null;
    public static AminoAcid Cysteine = null;
    public static AminoAcid Aspartic_acid = null;
    public static AminoAcid Glutamic_acid = null;
    public static AminoAcid Phenylalanine = null;
    public static AminoAcid Glycine = null;
    public static AminoAcid Histidine = null;
    public static AminoAcid Isoleucine = null;
    public static AminoAcid Lysine = null;
    public static AminoAcid Leucine = null;
    public static AminoAcid Methionine = null;
    public static AminoAcid Asparagine = null;
    public static AminoAcid Proline = null;
    public static AminoAcid Glutamine = null;
    public static AminoAcid Arginine = null;
    public static AminoAcid Serine = null;
    public static AminoAcid Threonine = null;
    public static AminoAcid Valine = null;
    public static AminoAcid Tryptophan = null;
    public static AminoAcid Tyrosine = null;
    public static AminoAcid Term = null;

    //:: ********************* STATIC PRIVATE ATTRIBUTES **********************
    private static AminoAcid[] short2acid = null;
    private static Hashtable<String, AminoAcid> long2acid = null;

    //== STATIC CONSTRUCTOR ========================================
    static {
        // Both tables must exist before the first constructor call, since each constructor
        // registers itself in them. The static fields above are declared earlier, so their null
        // initializers run before this block.
        short2acid = new AminoAcid[256];
        long2acid = new Hashtable<String, AminoAcid>();
        Alanine = new AminoAcid('A', "Ala");
        Cysteine = new AminoAcid('C', "Cys");
        Aspartic_acid = new AminoAcid('D', "Asp");
        Glutamic_acid = new AminoAcid('E', "Glu");
        Phenylalanine = new AminoAcid('F', "Phe");
        Glycine = new AminoAcid('G', "Gly");
        Histidine = new AminoAcid('H', "His");
        Isoleucine = new AminoAcid('I', "Ile");
        Lysine = new AminoAcid('K', "Lys");
        Leucine = new AminoAcid('L', "Leu");
        Methionine = new AminoAcid('M', "Met");
        Asparagine = new AminoAcid('N', "Asn");
        Proline = new AminoAcid('P', "Pro");
        Glutamine = new AminoAcid('Q', "Gln");
        Arginine = new AminoAcid('R', "Arg");
        Serine = new AminoAcid('S', "Ser");
        Threonine = new AminoAcid('T', "Thr");
        Valine = new AminoAcid('V', "Val");
        Tryptophan = new AminoAcid('W', "Trp");
        Tyrosine = new AminoAcid('Y', "Tyr");
        // Term has the short description ' ', so get(' ') returns it.
        Term = new AminoAcid(' ', "Ter");
    }

    //== CONSTRUCTOR PRIVATE =======================================
    /**
     * Constructor (used by the static constructor to fill constants).
     */
    private AminoAcid(char shortdescr, String longdescr) {
        this.shortdescr = shortdescr;
        this.longdescr = longdescr;
        // Each instance registers itself under both descriptions. A repeated short or long
        // description would replace the earlier entry.
        short2acid[getIndex(shortdescr)] = this;
        long2acid.put(longdescr, this);
    }

    //== METHOD PUBLIC equals ======================================
    /**
     * Checks equality.
     * Two amino-acids are equal if their short descriptions are equal.
     * @param o other object, should be a instance of <code>AminoAcid</code>.
     * @return <code>true</code>,if other acid is equal
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof AminoAcid)) {
            AminoAcid acid = (AminoAcid) o;
            // Equality compares only the one-letter code, while hashCode uses the long
            // description. The two agree because every code and every long name is registered
            // once, in the static block.
            return (shortdescr == acid.shortdescr);
        }
        return false;
    }

    //== METHOD PUBLIC get =========================================
    /**
     * Gets an amino-acid by specifying its short description.
     * @param  descr short description
     * @return amino-acid
     */
    public static AminoAcid get(char descr) {
        // The index is the char code. Unregistered chars below 256 give null, and chars at 256 or
        // above throw ArrayIndexOutOfBoundsException.
        return short2acid[getIndex(descr)];
    }

    //== METHOD PUBLIC get =========================================
    /**
     * Gets an amino-acid by specifying its long description.
     * @param  descr long description
     * @return amino-acid or <code>null</code>
     */
    public static AminoAcid get(String descr) {
        // The lookup is exact and case-sensitive: "Ala" matches, but "ALA" returns null.
        return long2acid.get(descr);
    }

    //== METHOD PUBLIC getSortedAcids ==============================
    /**
     * Returns all AminoAcids in a sorted array.
     * The array is sorted according to their long description.
     * @return acids as a sorted array
     */
    public static AminoAcid[] getSortedAcids() {
        // Hashtable keys come in no defined order, so they are sorted here. "Ter" is included.
        String[] keys = long2acid.keySet().toArray(new String[long2acid.size()]);
        Arrays.sort(keys);
        AminoAcid[] acids = new AminoAcid[keys.length];
        for (int i = 0; i < keys.length; i++) {
            acids[i] = long2acid.get(keys[i]);
        }
        return acids;
    }

    //== METHOD PUBLIC getShortDescr ===============================
    /**
     * Returns the short description of the acid.
     * @return the one-letter description
     */
    public char getShortDescr() {
        return shortdescr;
    }

    //== METHOD PUBLIC getLongDescr ================================
    /**
     * Returns the long description of the acid.
     * @return the three-letter description
     */
    public String getLongDescr() {
        return longdescr;
    }

    //== METHOD PUBLIC hashCode =====================================
    /**
     * Returns the hashCode based on the String 
     * representation of the current object.
     * @return the hashCode of the <code>String</code>
     */
    @Override
    public int hashCode() {
        return longdescr.hashCode();
    }

    //== METHOD PUBLIC toString ====================================
    /**
     * String representation of the object
     * @return the long description
     */
    @Override
    public String toString() {
        return longdescr;
    }

    //:: ********************* PRIVATE METHODS **********************************
    //== STATIC METHOD PRIVATE getIndex ======================================
    /**
     * Returns the index to access the short description array.
     * @param shortdescr short description
     * @return array index
     */
    private static int getIndex(char shortdescr) {
        // The char widens to its numeric code, e.g. 'A' gives 65.
        return shortdescr;
    }
}
