package de.sybetix.appl.tint;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes RepeatMasker files whose nestings pass the SINE check: a host split in two pieces
 * with the inserted element between them.
 */
class RmSample {

    /** Element types from oldest to youngest. */
    static final String[][] TYPES = { { "L2", "LINE/L2" }, { "MIR", "SINE/MIR" }, { "L1ME", "LINE/L1" },
            { "AluJ", "SINE/Alu" }, { "AluY", "SINE/Alu" } };

    private final List<String> lines = new ArrayList<String>();
    private int pos = 10001;
    private int id = 0;

    /** Adds the nesting of an element inside a host, given as {name, family}. */
    RmSample nest(String[] inserted, String[] host) {
        // Both host pieces carry id - 1, so they read as one element split by the insert, which
        // has id.
        id += 2;
        // Example at pos 10001: host 10001-10100, insert 10101-10400, host 10401-10500; the next
        // nesting starts at 10701, after a 200-base gap.
        lines.add(line(pos, pos + 99, host, 1, 100, id - 1));
        lines.add(line(pos + 100, pos + 399, inserted, 1, 300, id));
        lines.add(line(pos + 400, pos + 499, host, 201, 300, id - 1));
        pos += 700;
        return this;
    }

    /** Adds the nestings of a known order: younger inside older 2 + 2 * (rank distance) times, once the other way. */
    RmSample order(String[][] types) {
        // For AluY (y = 4) and L2 (o = 0), AluY sits 2 + 2 * 4 = 10 times in L2 and L2 once in
        // AluY.
        for (int y = 0; y < types.length; y++) {
            for (int o = 0; o < y; o++) {
                for (int k = 0; k < 2 + 2 * (y - o); k++) {
                    nest(types[y], types[o]);
                }
                nest(types[o], types[y]);
            }
        }
        return this;
    }

    File write(File file) throws IOException {
        Files.write(file.toPath(), lines);
        return file;
    }

    private static String line(int qbegin, int qend, String[] type, int rbegin, int rend, int id) {
        // The bracketed number is what is left of a 5,000,000-base chr1 after qend.
        return String.format("  800  12.3  0.5  0.8  chr1 %8d %8d (%d) +  %s %s %5d %5d (0) %5d", qbegin, qend,
                5000000 - qend, type[0], type[1], rbegin, rend, id);
    }
}
