/*
 * Stores the history entry of a RepeatMasker file together with its transposon map, then reads it
 * through fresh RmLoaderCache objects. The test checks that the saved entry comes back, that a
 * file whose modification time has changed no longer matches, and that clearing leaves no entries.
 */
package de.sybetix.appl.tint;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.sybetix.utils.Source;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The history of File > Load History File and Edit > Clear History. */
class RmLoaderCacheTest {

    @TempDir
    File dir;

    @Test
    void readsTheHistoryBackUntilItIsCleared() throws Exception {
        Source history = new Source(new File(dir, "tint.history").getPath());
        Source rm = new Source(new RmSample().order(RmSample.TYPES).write(new File(dir, "a.out")).getPath());
        TranMap map = new TranMap();
        map.add("SINE/Alu", "AluY");
        map.add("LINE/L2", "L2");
        RmLoaderCache cache = new RmLoaderCache(history);
        cache.add(rm, map);
        cache.save();

        // A new cache reading the same history file shows that save persisted the entry.
        RmLoaderCache.CacheElem elem = new RmLoaderCache(history).get(rm);
        assertEquals(rm.getLocation(), elem.source.getLocation());
        assertArrayEquals(new String[] { "AluY", "L2" }, elem.map.getTrans());

        // Moving the modification time back by 5000 ms makes the file differ from the stored
        // entry, so get returns null.
        new File(rm.getLocation()).setLastModified(rm.getLastModified() - 5000);
        assertNull(new RmLoaderCache(history).get(new Source(rm.getLocation())));

        cache.clear();
        assertEquals(0, new RmLoaderCache(history).get().length);
    }
}
