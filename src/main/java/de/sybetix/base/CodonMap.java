package de.sybetix.base;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

//::
//:: CLASS CodonMap
//::
//==============================================================================
/**
 * Maps between <code>Codon</code>S and <code>AminoAcid</code>S.
 */
public class CodonMap {

    //:: ********************* ATTRIBUTES  *************************************
    private Hashtable<Codon, AminoAcid> codon2acid = new Hashtable<Codon, AminoAcid>();
    private Hashtable<AminoAcid, ArrayList<Codon>> acid2codons = new Hashtable<AminoAcid, ArrayList<Codon>>();

    //:: ********************* STATIC VARIABLES  *************************************
    private static CodonMap DEFAULT = null;

    //:: ********************* STATIC CONSRUCTOR  *************************************     
    static {
        try {
            // If building the default map fails, the error is only logged and getDefaultMap then
            // returns null.
            DEFAULT = new CodonMap();
        } catch (Exception e) {
            Logger.error("Cannot create default map", e);
        }
    }

    //== METHOD PRIVATE ====================================================
    /**
     * Constructs a default map.
     */
    private CodonMap() throws SybetixException {
        init();
    }

    //== METHOD PUBLIC =======================================================
    /**
     * Constructs a new mapping.
     * @param filename file containing the mappings
     */
    public CodonMap(String filename) throws SybetixException {
        init(filename);
    }

    //== METHOD PUBLIC =======================================================
    /**
     * Adds an new mapping.
     * @param acid amino acid
     * @param codon associated codon
     */
    public void add(AminoAcid acid, Codon codon) {
        // Codon works as a key through its nucs-based equals and hashCode. A null acid makes put
        // throw before either table changes. A repeated codon replaces its acid here but also
        // stays in the list of the acid it was first added under.
        codon2acid.put(codon, acid);
        ArrayList<Codon> codons = acid2codons.get(acid);
        if (codons == null) {
            codons = new ArrayList<Codon>();
            acid2codons.put(acid, codons);
        }
        codons.add(codon);
    }

    //== METHOD PUBLIC ======================================================
    /**
     * Returns a mapping.
     * @param c codon
     */
    public AminoAcid getAcid(Codon c) {
        return codon2acid.get(c);
    }

    //== METHOD PUBLIC =======================================================
    /**
     * Returns the codons thats represent the given amino acid.
     * @param acid the aminio acid
     * @return list of associated codons
     */
    public ArrayList<Codon> getCodons(AminoAcid acid) {
        // This returns the live list, or null for an acid that has no codons.
        return acid2codons.get(acid);
    }

    //== METHOD PUBLIC =======================================================
    /**
     * Returns a default mapping.
     * @return the default mapping
     */
    public static CodonMap getDefaultMap() {
        return DEFAULT;
    }

    //== METHOD PUBLIC =======================================================
    /**
     * Returns the String representation.
     * @return representation as string
     */
    public String toString() {
        return codon2acid.toString();
    }

    //== METHOD PRIVATE =====================================================
    /**
     * Initializes the current mapping from an file.
     * @param filename file containing the mapping
     */
    private void init(String filename) throws SybetixException {
        fill(new LineReader(filename));
    }

    //== METHOD PRIVATE =====================================================
    /**
     * Initializes the current mapping from an local instantiated string.
     */
    private void init() throws SybetixException {
        fill(new LineReader(new StringReader(getDefaultData())));
    }

    //== METHOD PRIVATE =====================================================
    /**
     * Fills the current mapping.
     */
    private void fill(LineReader reader) throws SybetixException {
        // line is declared outside the try so the error message can name the line that failed.
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf('=');
                // Lines without '=' are skipped, so blank lines are allowed.
                if (index != -1) {
                    // The text before '=' is trimmed. A malformed codon is still stored, as an
                    // invalid codon, rather than rejected.
                    Codon codon = Codon.create(line.substring(0, index).trim());
                    // An unknown name yields null, which makes add throw; the error is reported
                    // below together with the offending line.
                    AminoAcid acid = AminoAcid.get(line.substring(index + 1).trim());
                    add(acid, codon);
                }
            }
        } catch (Exception e) {
            throw SybetixException.convert(e).addMessage("Line '" + line + "' has error!");
        } finally {
            // The reader is closed on both success and failure.
            reader.close();
        }
    }

    //== METHOD PRIVATE =====================================================
    /**
     * Returns a <code>String</code> constant containing data of mapping.
     * @return string containing the map data (each entry has a new line)
     */
    private String getDefaultData() {
        StringBuffer buf = new StringBuffer();
        // There is one entry per codon, 64 in all. Stop codons map to "Ter", which AminoAcid.get
        // resolves to Term.
        buf.append("TTT = Phe\n");
        buf.append("TTC = Phe\n");
        buf.append("TTA = Leu\n");
        buf.append("TTG = Leu\n");
        buf.append("TCT = Ser\n");
        buf.append("TCC = Ser\n");
        buf.append("TCA = Ser\n");
        buf.append("TCG = Ser\n");
        buf.append("TAT = Tyr\n");
        buf.append("TAC = Tyr\n");
        buf.append("TAA = Ter\n");
        buf.append("TAG = Ter\n");
        buf.append("TGT = Cys\n");
        buf.append("TGC = Cys\n");
        buf.append("TGA = Ter\n");
        buf.append("TGG = Trp\n");
        buf.append("CTT = Leu\n");
        buf.append("CTC = Leu\n");
        buf.append("CTA = Leu\n");
        buf.append("CTG = Leu\n");
        buf.append("CCT = Pro\n");
        buf.append("CCC = Pro\n");
        buf.append("CCA = Pro\n");
        buf.append("CCG = Pro\n");
        buf.append("CAT = His\n");
        buf.append("CAC = His\n");
        buf.append("CAA = Gln\n");
        buf.append("CAG = Gln\n");
        buf.append("CGT = Arg\n");
        buf.append("CGC = Arg\n");
        buf.append("CGA = Arg\n");
        buf.append("CGG = Arg\n");
        buf.append("ATT = Ile\n");
        buf.append("ATC = Ile\n");
        buf.append("ATA = Ile\n");
        buf.append("ATG = Met\n");
        buf.append("ACT = Thr\n");
        buf.append("ACC = Thr\n");
        buf.append("ACA = Thr\n");
        buf.append("ACG = Thr\n");
        buf.append("AAT = Asn\n");
        buf.append("AAC = Asn\n");
        buf.append("AAA = Lys\n");
        buf.append("AAG = Lys\n");
        buf.append("AGT = Ser\n");
        buf.append("AGC = Ser\n");
        buf.append("AGA = Arg\n");
        buf.append("AGG = Arg\n");
        buf.append("GTT = Val\n");
        buf.append("GTC = Val\n");
        buf.append("GTA = Val\n");
        buf.append("GTG = Val\n");
        buf.append("GCT = Ala\n");
        buf.append("GCC = Ala\n");
        buf.append("GCA = Ala\n");
        buf.append("GCG = Ala\n");
        buf.append("GAT = Asp\n");
        buf.append("GAC = Asp\n");
        buf.append("GAA = Glu\n");
        buf.append("GAG = Glu\n");
        buf.append("GGT = Gly\n");
        buf.append("GGC = Gly\n");
        buf.append("GGA = Gly\n");
        buf.append("GGG = Gly\n");
        return buf.toString();
    }
}
