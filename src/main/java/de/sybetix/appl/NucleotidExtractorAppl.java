/*
 * Reads the FASTA file given by -f and prints one tab-separated row per sequence: the first item
 * the Extractor yields for its header, then the third nucleotide of the codon at each -p position.
 * ApplCore's constructor fills cmdparams before run reads it.
 */
package de.sybetix.appl;

import de.sybetix.base.CodonSequence;
import de.sybetix.base.NucleotidSequence;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Extractor;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;

public class NucleotidExtractorAppl extends ApplCore
{
  // ---- static parameters ------------------------------------
  public static final String APPL_ID = "nucex";

  // ---- main -------------------------------------------------
  public static void main(String[] args)
  {
    try
    {
      new NucleotidExtractorAppl(args).run();
    }
    catch (Exception e)
    {
      Logger.error(e);
    }
  }
    
  
  // ---- constructor ------------------------------------------
  public NucleotidExtractorAppl(String[] args)
    throws SybetixException
  {
    // No log file, so Logger output is not redirected.
    super(APPL_ID, args, false);
  }

  
  @Override
  public void run() throws SybetixException
  {
    // --- get parameters
    String p_filename = ApplParam.get("-f", cmdparams, (String) null);
    String p_pos = ApplParam.get("-p", cmdparams, (String) null);
    SybetixException.fire((p_filename != null) && (p_pos != null),
        "Please specify -f and -p!");
    String[] spos = Utils.toArray(p_pos, ",");
    int[] pos = new int[spos.length];
    // given positions are 1-based
    for (int i = 0; i < pos.length; i++)
      pos[i] = Integer.parseInt(spos[i]) - 1;

    // --- extract third nucleotide of the codon at each position
    Extractor extractor = new Extractor("*|#|");
    NucleotidSequences nseqs = NucleotidSequences
        .loadFasta(new Source(p_filename));
    for (NucleotidSequence nseq : nseqs)
    {
      System.out.print(extractor.get(nseq.getHeader().toString()).get(0));
      CodonSequence cseq = new CodonSequence(nseq);
      for (int i = 0; i < pos.length; i++)
      {
        // Index 2 is the codon's third nucleotide; the println after the loop closes the row.
        System.out.print(String.format("\t%1s",
            cseq.getCodon(pos[i]).getNucleotid(2)));
      }
      System.out.println();
    }
  }

}
