/*
 * Fills every section of one TinTConfig, saves it and loads the file into a new config, then
 * compares them section by section. It also checks the order in which getColor picks a colour.
 */
package de.sybetix.appl.tint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sybetix.utils.Source;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The configuration file of Load/Save Config File and the colours of the graphs. */
class TinTConfigTest {

    @TempDir
    File dir;

    @Test
    void savesAndLoadsEverySection() throws Exception {
        TinTConfig config = new TinTConfig();
        config.checkSINE.qlen = 33;
        config.checkSINE.strongcond = false;
        config.checkCR1.gap = 77;
        // Defines one group Alu with the members AluJ and AluY, so the loaded config must map AluY
        // back to Alu.
        config.groups.fromConfig(new String[] { "Alu=AluJ,AluY" });
        config.fcmap.put("SINE/Alu", new Color(200, 10, 20));
        // Gives colours to two elements, so exactly two keys are expected after loading.
        config.tcmap.colorize(new String[] { "AluY", "L2" });
        File file = new File(dir, "tint.conf");
        config.save(file.getPath());

        TinTConfig loaded = new TinTConfig(new Source(file.getPath()));
        assertEquals(config.checkSINE.toConfig(), loaded.checkSINE.toConfig());
        assertEquals(config.checkCR1.toConfig(), loaded.checkCR1.toConfig());
        assertEquals("Alu", loaded.groups.getPartition("AluY"));
        assertEquals(config.groups.toConfig(), loaded.groups.toConfig());
        assertEquals(new Color(200, 10, 20), loaded.fcmap.get("SINE/Alu"));
        assertEquals(config.tcmap.get("L2"), loaded.tcmap.get("L2"));
        assertEquals(2, loaded.tcmap.getKeys().length);
    }

    @Test
    void takesTheColorOfTheElementThenOfItsFamily() {
        TinTConfig config = new TinTConfig();
        config.fcmap.put("SINE/Alu", Color.RED);
        config.tcmap.put("AluY", Color.BLUE);
        // AluY has its own colour, AluJ only has the colour of its family SINE/Alu, and L2 has
        // neither, so the default GRAY is returned for L2.
        assertEquals(Color.BLUE, config.getColor("AluY", "SINE/Alu", Color.GRAY));
        assertEquals(Color.RED, config.getColor("AluJ", "SINE/Alu", Color.GRAY));
        assertEquals(Color.GRAY, config.getColor("L2", "LINE/L2", Color.GRAY));
    }
}
