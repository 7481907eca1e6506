/*
 * Builds RepeatMasker samples with RmSample or writes frequency files by hand, loads them into
 * TinTValues with the SINE check and every transposon selected, and runs TinT.run on them. The
 * tests check the recovered age order, elements excluded for lacking nestings in both directions,
 * the merging of groups, and saving and loading frequency files. They also cover the cases where
 * the run fails. The second argument of TinT.run is lowered from 20 to 1 where the run must stop
 * without converging.
 */
package de.sybetix.appl.tint;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sybetix.utils.Source;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The TinT calculation on RepeatMasker files, as Appl and CmdAppl run it. */
class TinTTest {

    @TempDir
    File dir;

    @BeforeAll
    static void createConfDirectory() {
        // Runs once before all tests, so the configuration directory exists before any loader is
        // created.
        new File(Utils.getConfDirectory()).mkdirs();
    }

    /** Loads all transposons of a RepeatMasker file with the SINE check. */
    static TinTValues load(File file) throws SybetixException {
        RmLoader loader = new RmLoader(new Source(file.getPath()));
        TranSelection selection = new TranSelection();
        // Selects every transposon the loader found.
        selection.init(loader.pmap.getTrans());
        return loader.getValues(new RmCheckSINE(), selection);
    }

    static int indexOf(TinTValues v, String name) {
        return Arrays.asList(v.names).indexOf(name);
    }

    @Test
    void recoversTheOrderOfTheElements() throws Exception {
        TinTValues v = TinT.run(load(new RmSample().order(RmSample.TYPES).write(new File(dir, "a.out"))), 20, 0.1, false);
        assertTrue(v.isCalculated());
        assertEquals(5, v.dim);
        // TYPES goes from oldest to youngest, so each type must get a larger t than the type
        // before it.
        for (int k = 1; k < RmSample.TYPES.length; k++) {
            assertTrue(v.t[indexOf(v, RmSample.TYPES[k][0])] > v.t[indexOf(v, RmSample.TYPES[k - 1][0])]);
        }
        // The t values are centred, so they must sum to zero within 1e-9.
        assertEquals(0, Arrays.stream(v.t).sum(), 1e-9);
        assertTrue(v.sigmat[0] > 1 && v.f > 0 && v.sgmalfa > 0);
    }

    @Test
    void excludesElementsThatCannotBePlaced() throws Exception {
        String[] tigger = { "Tigger", "DNA/TcMar" };
        String[] charlie = { "Charlie", "DNA/hAT" };
        RmSample sample = new RmSample().order(Arrays.copyOf(RmSample.TYPES, 3));
        // Tigger only hosts L1ME and MIR, and Charlie only sits inside L2, so neither has nestings
        // in both directions and both stay out of the three placed elements.
        sample.nest(RmSample.TYPES[2], tigger).nest(RmSample.TYPES[1], tigger).nest(charlie, RmSample.TYPES[0]);
        TinTValues v = load(sample.write(new File(dir, "b.out")));
        assertEquals(3, v.dim);
        InfoView info = new InfoView(TinT.run(v, 20, 0.1, false));
        // The info rows of the excluded elements follow the three placed ones, at rows 3 and 4.
        // Whichever of the two Tigger takes, Charlie takes the other, since 3 + 4 = 7.
        int row = 3 + Arrays.asList(v.excludedTrans.getNames()).indexOf("Tigger");
        assertEquals("Tigger[DNA/TcMar]", info.getValue(row, 0));
        assertEquals("OLD", info.getValue(row, 1));
        assertEquals("Charlie[DNA/hAT]", info.getValue(7 - row, 0));
        assertEquals("NEW", info.getValue(7 - row, 1));
    }

    @Test
    void placesTwoElementsWithoutFittingTheLoss() throws Exception {
        File file = new File(dir, "two.txt");
        // The header gives the name and the genome length 100000. The rows give 40 copies of AluJ
        // and 50 of AluY, each with 300.0 in the fifth column, and nesting counts of 2 and 6, so 8
        // in all.
        Files.writeString(file.toPath(), "two.out\t100000\nAluJ\tSINE/Alu\t40\t1.0\t300.0\t0\t2\nAluY\tSINE/Alu\t50\t1.0\t300.0\t6\t0\n");
        TinTValues v = TinT.run(TinTValues.load(new Source(file.getPath())).merge(new TranGroups()), 20, 0.1, false);
        assertTrue(v.isCalculated());
        assertTrue(v.t[1] > v.t[0]);
        assertEquals(0, v.alfa);
        assertTrue(Double.isNaN(v.sgmalfa));
        // 8 * 100000 / (40 * 50 * 300) = 800000 / 600000, about 1.333.
        assertEquals(8 * 100000.0 / (40 * 50 * 300), v.f, 1e-9);
    }

    @Test
    void mergesAGroupIntoOneElement() throws Exception {
        TinTValues v = load(new RmSample().order(RmSample.TYPES).write(new File(dir, "c.out")));
        TranGroups groups = new TranGroups();
        groups.fromConfig(new String[] { "Alu=AluJ,AluY" });
        TinTValues m = v.merge(groups);
        int j = indexOf(v, "AluJ"), y = indexOf(v, "AluY"), l2 = indexOf(v, "L2");
        int alu = indexOf(m, "Alu");
        assertEquals(4, m.dim);
        assertEquals("SINE/Alu", m.families[alu]);
        assertEquals(v.counts[j] + v.counts[y], m.counts[alu]);
        // A weight of 2 counts the two merged members, and the probability is their count-weighted
        // mean.
        assertEquals(2, m.weights[alu]);
        assertEquals((v.probas[j] * v.counts[j] + v.probas[y] * v.counts[y]) / m.counts[alu], m.probas[alu], 1e-9);
        assertEquals(v.tints[j][l2] + v.tints[y][l2], m.tints[alu][indexOf(m, "L2")]);
        // The nestings between AluJ and AluY, in both directions, become the diagonal entry of
        // Alu.
        assertEquals(v.tints[j][y] + v.tints[y][j], m.tints[alu][alu]);
        assertTrue(TinT.run(m, 20, 0.1, false).isCalculated());
    }

    @Test
    void savesAndLoadsTheFrequencyFile() throws Exception {
        TinTValues v = load(new RmSample().order(RmSample.TYPES).write(new File(dir, "d.out")));
        File file = new File(dir, "d.txt");
        v.save(file.getPath());
        TinTValues w = TinTValues.load(new Source(file.getPath()));
        assertArrayEquals(v.names, w.names);
        assertArrayEquals(v.tints, w.tints);
        assertEquals(v.genlen, w.genlen);
        assertArrayEquals(TinT.run(v, 20, 0.1, false).t, TinT.run(w, 20, 0.1, false).t, 1e-12);
    }

    @Test
    void namesTheLineOfAnInvalidFrequencyFile() throws Exception {
        File file = new File(dir, "e.txt");
        Files.writeString(file.toPath(), "e.out\t1000\nA\tSINE/Alu\t3\t1.0\t250.0\t0\t2\nB\tLINE/L2\t4\t1.0\tx\t1\t0\n");
        SybetixException e = assertThrows(SybetixException.class, () -> TinTValues.load(new Source(file.getPath())));
        assertTrue(e.getMessage().contains("Error in line 3"), e.getMessage());
    }

    @Test
    void failsWithoutConvergenceWithinTheLoops() throws Exception {
        TinTValues v = load(new RmSample().order(RmSample.TYPES).write(new File(dir, "f.out")));
        assertFalse(TinT.run(v, 1, 0.1, false).isCalculated());
    }

    @Test
    void failsForElementsWithoutConnectingNestings() throws Exception {
        String[][] t = RmSample.TYPES;
        // Nestings link only L2 with MIR and L1ME with AluJ, each pair in both directions. Nothing
        // connects the two pairs, and the run is expected not to complete its calculation.
        RmSample sample = new RmSample().nest(t[0], t[1]).nest(t[1], t[0]).nest(t[2], t[3]).nest(t[3], t[2]);
        TinTValues v = load(sample.write(new File(dir, "g.out")));
        assertEquals(4, v.dim);
        assertFalse(TinT.run(v, 20, 0.1, false).isCalculated());
    }
}
