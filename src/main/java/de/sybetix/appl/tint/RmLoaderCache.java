package de.sybetix.appl.tint;

import de.sybetix.utils.LineReader;
import de.sybetix.utils.LineWriter;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Utils;

import java.util.ArrayList;

/**
 * The history of prepared RepeatMasker files: each file with the transposons it holds.
 * Its file has a line <code>location&lt;TAB&gt;lastModified</code> per RepeatMasker file,
 * followed by a line <code>&lt;TAB&gt;family&lt;TAB&gt;name</code> per transposon.
 */
public class RmLoaderCache {

	/** The RepeatMasker files loaded before, kept in the configuration directory. */
	public static final RmLoaderCache localCache = new RmLoaderCache(new Source(Utils.getConfDirectory() + "/tint.history"));

	/** The prepared RepeatMasker files of the server. */
	public static final RmLoaderCache remoteCache = new RmLoaderCache(new Source("http://www.tint-tools.example/tools/tint/download/rm.history"));

	/** A prepared RepeatMasker file. */
	public static class CacheElem {
		public Source source = null;
		public TranMap map = null;

		public CacheElem(Source source, TranMap map) {
			this.source = source;
			this.map = map;
		}
	}

	private Source file = null;
	private ArrayList<CacheElem> elems = new ArrayList<CacheElem>();

	/**
	 * Creates the cache and reads it, if its file exists.
	 * 
	 * @param file the file of the cache
	 */
	public RmLoaderCache(Source file) {
		this.file = file;
		LineReader reader = null;
		try {
			reader = file.getReader(false);
			String line = null;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("\t");
				// A line starting with a tab is a transposon of the last location line. A tab line
				// before any location line makes elems.get(-1) throw, which ends the reading.
				if (line.startsWith("\t")) {
					elems.get(elems.size() - 1).map.add(parts[1], parts[2]);
				} else {
					elems.add(new CacheElem(new Source(parts[0], Long.parseLong(parts[1])), new TranMap()));
				}
			}
		} catch (Exception e) {
			if (Logger.isTrace()) {
				Logger.trace(String.format("No history read from %s", file.getLocation()));
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (SybetixException e) {
					Logger.error(e);
				}
			}
		}
	}

	/** Returns the prepared file of the source, or null. */
	public CacheElem get(Source source) {
		for (CacheElem elem : elems) {
			if (elem.source.equals(source)) {
				return elem;
			}
		}
		return null;
	}

	/** Returns all prepared files. */
	public CacheElem[] get() {
		return elems.toArray(new CacheElem[elems.size()]);
	}

	/** Adds a prepared file, replacing the former one of its location. */
	public void add(Source source, TranMap map) {
		// Loops over the array copy from get(), so removing from elems during the loop cannot
		// throw ConcurrentModificationException.
		for (CacheElem elem : get()) {
			// Compares locations only, unlike get(Source), which uses equals. So a file loaded
			// again replaces its entry whatever its lastModified.
			if (elem.source.getLocation().equals(source.getLocation())) {
				elems.remove(elem);
			}
		}
		elems.add(new CacheElem(source, map));
	}

	/** Writes the cache to its file. */
	public void save() throws SybetixException {
		LineWriter writer = new LineWriter(file.getLocation());
		try {
			for (CacheElem elem : elems) {
				// The lastModified is written with %d so that the constructor can read it back
				// with Long.parseLong.
				writer.writeLine(String.format("%s\t%d", elem.source.getLocation(), elem.source.getLastModified()));
				for (String family : elem.map.map.keySet()) {
					for (String name : elem.map.map.get(family)) {
						writer.writeLine(String.format("\t%s\t%s", family, name));
					}
				}
			}
		} finally {
			writer.close();
		}
	}

	/** Empties the cache and its file. */
	public void clear() throws SybetixException {
		// Writes an empty file rather than deleting it, so a later read finds no elements.
		elems.clear();
		save();
	}
}
