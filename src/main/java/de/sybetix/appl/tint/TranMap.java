package de.sybetix.appl.tint;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The transposon names of a RepeatMasker file by their families.
 */
public class TranMap {

	/** family -> transposon names */
	protected TreeMap<String, TreeSet<String>> map = new TreeMap<String, TreeSet<String>>();

	/**
	 * Adds a transposon to its family.
	 * 
	 * @param family the family
	 * @param name the transposon name
	 */
	public void add(String family, String name) {
		if (!map.containsKey(family)) {
			map.put(family, new TreeSet<String>());
		}
		map.get(family).add(name);
	}

	/** Returns the names of all transposons. */
	public String[] getTrans() {
		TreeSet<String> names = new TreeSet<String>();
		for (TreeSet<String> trans : map.values()) {
			names.addAll(trans);
		}
		return names.toArray(new String[names.size()]);
	}
}
