/*
 * Runs the nucex and sequence programs on a small two-record FASTA file written to a temporary
 * directory and compares what they print to standard output, including their refusal of missing
 * options. A separate check covers wildcard counting in a nucleotide sequence.
 */
package de.sybetix.appl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sybetix.base.NucleotidSequence;
import de.sybetix.utils.SybetixException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** nucex and sequence on a FASTA file. */
class ProgramsTest {

    @TempDir
    File dir;

    /**
     * Redirects standard output into a buffer while the program runs and returns what it printed;
     * the finally block restores the old stream even when run throws, so later tests still print
     * normally.
     */
    private String run(ApplCore appl) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            appl.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    private String fasta() throws Exception {
        File file = new File(dir, "s.fa");
        // Record P1 has the codons ATG GCC TTA GGA and P2 has ATG AAA CCC GGG TTT, which the
        // expected outputs below are derived from.
        Files.writeString(file.toPath(), ">sp|P1|first\nATGGCCTTAGGA\n>sp|P2|second\nATGAAACCCGGGTTT\n");
        return file.getPath();
    }

    @Test
    void nucexPrintsTheThirdNucleotideOfEachCodon() throws Exception {
        // -p names codons 1, 2 and 4, and the third nucleotide of each is printed after the record
        // ID: P1 gives G (ATG), C (GCC), A (GGA); P2 gives G (ATG), A (AAA), G (GGG).
        String printed = run(new NucleotidExtractorAppl(new String[] { "-f", fasta(), "-p", "1,2,4" }));
        assertEquals("P1\tG\tC\tA\nP2\tG\tA\tG\n", printed.replace("\r", ""));
        SybetixException e = assertThrows(SybetixException.class, () -> new NucleotidExtractorAppl(new String[] { "-f", "x" }).run());
        assertEquals("Please specify -f and -p!", e.getMessage());
    }

    @Test
    void sequenceCountsNucleotidesAndCodons() throws Exception {
        String printed = run(new Sequence3Analyzer(new String[] { "-f", fasta() })).replace("\r", "");
        // ATGGCCTTAGGA has A at 1, 9, 12, C twice, G at 3, 4, 10, 11 and T at 2, 7, 8, giving 3,
        // 2, 4 and 3.
        assertTrue(printed.startsWith(">sp|P1|first\nA = 3\nC = 2\nG = 4\nT = 3\n"), printed);
        assertTrue(printed.contains("ATG = 1\n") && printed.contains("TTA = 1\n") && printed.contains("AAA = 0\n"), printed);
        SybetixException e = assertThrows(SybetixException.class, () -> new Sequence3Analyzer(new String[0]));
        assertEquals("Missing parameter -f!", e.getMessage());
        File empty = new File(dir, "empty.fa");
        Files.writeString(empty.toPath(), "");
        // An empty FASTA file is accepted and prints nothing.
        assertEquals("", run(new Sequence3Analyzer(new String[] { "-f", empty.getPath() })));
    }

    @Test
    void countsPatternsWithWildcards() {
        // The dot matches any one nucleotide, so of the windows AAA and AAC only AAC fits.
        assertEquals(1, new NucleotidSequence("AAAC").count("A.C"));
    }
}
