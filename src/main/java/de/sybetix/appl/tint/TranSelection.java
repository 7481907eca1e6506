package de.sybetix.appl.tint;

import de.sybetix.utils.ConfigSection;

import java.util.LinkedHashSet;

/**
 * The chosen transposon names, one per line in its configuration section.
 */
public class TranSelection implements ConfigSection {

	private LinkedHashSet<String> names = new LinkedHashSet<String>();

	/** Selects exactly the given transposons. */
	public void init(String[] trans) {
		names.clear();
		for (String name : trans) {
			names.add(name);
		}
	}

	/** Returns the selected names in the order of selection. */
	public String[] getNames() {
		return names.toArray(new String[names.size()]);
	}

	public boolean isSelected(String name) {
		return names.contains(name);
	}

	/** {@inheritDoc} */
	@Override
	public String getHeader() {
		return "Transposon Selection";
	}

	/** {@inheritDoc} */
	@Override
	public String toConfig() {
		return names.isEmpty() ? "" : String.join("\n", names) + "\n";
	}

	/** {@inheritDoc} */
	@Override
	public void fromConfig(String[] lines) {
		init(lines);
	}
}
