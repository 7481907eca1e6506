/*
 * Counts how often every nucleotide and every codon occurs in each sequence of the FASTA file
 * given by -f, and prints the header followed by one "name = count" line per entry. The
 * constructor lets ApplCore parse the arguments, then evalParams checks -f, so run can use
 * p_filename.
 */
package de.sybetix.appl;

import de.sybetix.base.Codon;
import de.sybetix.base.CodonSequence;
import de.sybetix.base.Nucleotid;
import de.sybetix.base.NucleotidSequence;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;

/**
 * Sequenzauszaehlung.
 */
public class Sequence3Analyzer extends ApplCore
{
  // ---- instance variables -----------------------------------
  /** Name der Datei, die die zu bearbeitende Sequenz enthaelt. */
  private String p_filename = null;
 

  // ---- main -------------------------------------------------
  public static void main(String[] args)
  {
    try
    {
      new Sequence3Analyzer(args).run();
    }
    catch (Exception e)
    {
      // Any exception is converted to SybetixException so its text is logged in one form.
      Logger.error(SybetixException.convert(e).toString());

    }
  }
    
  
  // ---- constructor ------------------------------------------
  public Sequence3Analyzer(String[] args) throws SybetixException
  {
    super("sequence", args, false);
    // Must follow super, which sets the static cmdparams that evalParams reads.
    evalParams();
  }
  

  public void evalParams() throws SybetixException
  {
    // --- get parameters
    p_filename = ApplParam.get("-f", cmdparams, (String) null);
    SybetixException.fire(p_filename != null, "Missing parameter -f!");
  }
  
 

  @Override
  public void run() throws SybetixException
  {
    NucleotidSequences nseqs = NucleotidSequences.loadFasta(new Source(p_filename));
    for (int i = 0; i < nseqs.size(); i++)
    {
      NucleotidSequence nseq = nseqs.get(i);
      System.out.println(nseq.getHeader().toString());
      int[] counters = countNucleotids(nseq);
      for (int k = 0; k < counters.length; k++)
      {
        // Labels come from the same index k that getIndex filled in countNucleotids.
        System.out.println(Nucleotid.getDnaNucleotid(k) + " = " + counters[k]);
      }
      counters = countCodons(new CodonSequence(nseq));
      for (int k = 0; k < counters.length; k++)
      {
        System.out.println(Codon.getCodon(k) + " = " + counters[k]);
      }
    }
  }

  
  private int[] countNucleotids(NucleotidSequence seq)
  {
    int[] counters = new int[Nucleotid.COUNT];
    for (int i = 0; i < counters.length; i++)
      counters[i] = 0;
    for (int i = 0; i < seq.length(); i++)
    {
      char nuc = seq.getNucleotid(i);
      // Characters that Nucleotid.isValid rejects are skipped, so the counts can add up to less
      // than seq.length().
      if (Nucleotid.isValid(nuc))
        counters[Nucleotid.getIndex(nuc)]++;
    }
    return counters;
  }


  private int[] countCodons(CodonSequence seq)
  {
    int[] counters = new int[Codon.COUNT];
    for (int i = 0; i < counters.length; i++)
      counters[i] = 0;
    for (int i = 0; i < seq.length(); i++)
    {
      Codon codon = seq.getCodon(i);
      // Invalid codons are skipped the same way and are not counted under any index.
      if (codon.isValid())
        counters[codon.getIndex()]++;
    }
    return counters;
  }

}
