/*
 * Loads a RepeatMasker file in two stages. The constructor takes a family-to-name map for the
 * source from the local cache, then from the remote cache, or else builds it by scanning the file;
 * in every case the map is then stored in the local cache and saved. getValues rereads the file
 * and keeps a sliding window of the last three accepted entries. For each accepted entry it
 * updates that name's count and summed query length, and when the check accepts the window it
 * increments the tint from the middle name to the newest name. The values are then compacted, and
 * each summed query length becomes an average.
 */
package de.sybetix.appl.tint;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;

import java.util.HashMap;

/**
 * The repeat masker datafile loader.
 */
public class RmLoader {

	private Source source = null;

	protected TranMap pmap = null;

	/**
	 * Creates a new instance.
	 * 
	 * @param source a Source object
	 */
	public RmLoader(Source source) throws SybetixException {
		this.source = source;
		prepare(source);
	}

	/** Loads the data and returns a values object. */
	public TinTValues getValues(RmCheck check, TranSelection selection) throws SybetixException {
		// prepare, run by the constructor, is what sets pmap.
		SybetixException.fire(pmap != null, "Loader not prepared!");
		long starttime = System.currentTimeMillis();
		LineReader reader = null;
		try {
			String[] names = selection.getNames();
			// Create a Map: Name -> Index in Lists
			HashMap<String, Integer> indices = new HashMap<String, Integer>(256);
			for (int i = 0; i < names.length; i++) {
				indices.put(names[i], i);
			}

			PreTinTValues pre = new PreTinTValues(indices.size(), Utils.getFilename(source.getLocation()));
			pre.names = names.clone();

			RmData dprev = null;
			RmData d = null;
			RmData dnext = null;
			reader = source.getReader(true);
			String line = null;
			int errcount = 0;
			while ((line = reader.readLine()) != null) {
				try {
					dnext = new RmData(line, selection);
				} catch (Exception e) {
					String loc = source.getLocation();
					Logger.error(String.format("Invalid line %d in %s!", reader.getLineNumber(), loc));

					// The post-increment means the 102nd invalid line triggers the exception.
					if (errcount++ > 100) {
						throw new SybetixException("Too many invalid lines! (For details see .sybetix/tint.log)");
					}
					// skip the invalid line
					continue;
				}
				if (dnext.accepted) {
					// Adds the same qend - qstart + 1 length that getQLength returns.
					pre.genlen += (Integer.parseInt(dnext.token[6]) - Integer.parseInt(dnext.token[5]) + 1);

					int index = indices.get(dnext.name);
					pre.counts[index]++;
					pre.weights[index] = 1;
					if (pre.families[index] == null) {
						pre.families[index] = dnext.family;
					}
					pre.probas[index] += dnext.getQLength();
					// A non-null dprev means three accepted entries are in the window. equalize
					// runs first so that dprev and dnext share a name whenever their ids match.
					if (dprev != null) {
						dnext.equalize(dprev);

						if (check.isInserted(dprev, d, dnext)) {
							int index2 = indices.get(d.name);
							pre.inc(index2, index);
						}
					}
					// Shifts the window so the newest entry becomes the middle one.
					dprev = d;
					d = dnext;
				}
			}
			reader.close();

			TinTValues values = pre.compact();
			SybetixException.fire(values.dim > 0, "Too less information!");

			for (int i = 0; i < values.dim; i++) {
				// Turns the summed query length into an average truncated to one decimal; for
				// example, 250 over 3 entries gives 83.33, then 833, then 83.3.
				values.probas[i] = values.probas[i] / values.counts[i];
				values.probas[i] = ((int) (values.probas[i] * 10)) / 10d;
			}

			Logger.info("");
			if (Logger.isTrace()) {
				Logger.trace(
						String.format(
								"Loading %s took %d milliseconds",
								source.getLocation(),
								System.currentTimeMillis() - starttime));
			}

			return values;
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot load file %s!", source.getLocation()));
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	// Creates the buffered data.
	private void prepare(Source source) throws SybetixException {
		RmLoaderCache.CacheElem celem = RmLoaderCache.localCache.get(source);
		if (celem == null) {
			celem = RmLoaderCache.remoteCache.get(source);
		}
		if (celem != null) {
			pmap = celem.map;
		} else {
			pmap = new TranMap();
			LineReader reader = null;
			try {
				reader = source.getReader(true);
				String line = null;
				while ((line = reader.readLine()) != null) {
					try {
						PrepRmData data = new PrepRmData(line);
						if (data.accepted) {
							pmap.add(data.family, data.name);
						}
					} catch (Exception e) {
						// invalid lines are ignored
					}
				}
			} catch (Exception e) {
				throw SybetixException.convert(e);
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}
		// Runs even when the map came from a cache, so a map found in the remote cache is copied
		// into the local one.
		RmLoaderCache.localCache.add(source, pmap);
		RmLoaderCache.localCache.save();
	}

}
