package de.sybetix.appl.tint;

import de.sybetix.ui.ColorMap;
import de.sybetix.utils.ConfigSection;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.SybetixException;

import java.io.StringReader;

/**
 * The colours of the transpositions, one <code>name=r,g,b</code> line per transposition.
 */
public class TinTColorMap extends ColorMap implements ConfigSection {

	/** Gives each of the transpositions a colour of its own. */
	public void colorize(String[] names) {
		put(new ColorMap().init(names).colorize());
	}

	/** {@inheritDoc} */
	@Override
	public String getHeader() {
		return "Transposon Colors";
	}

	/** {@inheritDoc} */
	@Override
	public String toConfig() {
		StringBuffer buf = new StringBuffer();
		for (String key : getSortedKeys()) {
			buf.append(String.format("%s=%s\n", key, toString(getValue(key))));
		}
		return buf.toString();
	}

	/** {@inheritDoc} */
	@Override
	public void fromConfig(String[] lines) throws SybetixException {
		load(new LineReader(new StringReader(String.join("\n", lines))));
	}
}
