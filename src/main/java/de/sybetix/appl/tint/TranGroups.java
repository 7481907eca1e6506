package de.sybetix.appl.tint;

import de.sybetix.ui.Partition;
import de.sybetix.utils.ConfigSection;
import de.sybetix.utils.Utils;

import java.util.Set;

/**
 * The groups of transpositions that are merged into one element, one <code>group=a,b</code> line per group.
 */
public class TranGroups extends Partition<String> implements ConfigSection {

	/** {@inheritDoc} */
	@Override
	public String getHeader() {
		return "Transposon Groups";
	}

	/** {@inheritDoc} */
	@Override
	public String toConfig() {
		return toString();
	}

	/** {@inheritDoc} */
	@Override
	public void fromConfig(String[] lines) {
		init();
		for (String line : lines) {
			int index = line.indexOf('=');
			if (index > 0) {
				String group = line.substring(0, index).trim();
				add(group);
				for (String name : Utils.toArray(line.substring(index + 1), ",")) {
					addValue(name.trim());
					link(name.trim(), group);
				}
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected String[] toArray(Set<String> a) {
		return a.toArray(new String[a.size()]);
	}
}
