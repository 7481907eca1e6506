package de.sybetix.appl.tint;

import de.sybetix.utils.ConfigFile;
import de.sybetix.utils.ConfigSection;
import de.sybetix.utils.LineWriter;
import de.sybetix.utils.Source;
import de.sybetix.utils.SybetixException;

import java.awt.Color;

/**
 * The TinT configuration: insertion checks, merge groups and colours, each a section
 * <code>[header]</code> of the configuration file.
 */
public class TinTConfig {

	public RmCheckSINE checkSINE = new RmCheckSINE();
	public RmCheckCR1 checkCR1 = new RmCheckCR1();
	public TranGroups groups = new TranGroups();
	public FamilyColorMap fcmap = new FamilyColorMap();
	public TinTColorMap tcmap = new TinTColorMap();

	/** Creates the default configuration. */
	protected TinTConfig() {
	}

	/**
	 * Reads the configuration.
	 * 
	 * @param source the configuration file
	 */
	public TinTConfig(Source source) throws SybetixException {
		read(source);
	}

	/** Returns all sections of the configuration. */
	protected ConfigSection[] getSections() {
		return new ConfigSection[] { checkSINE, checkCR1, groups, fcmap, tcmap };
	}

	/** Reads every section from the configuration file. */
	protected void read(Source source) throws SybetixException {
		ConfigFile file = new ConfigFile(source);
		for (ConfigSection section : getSections()) {
			section.fromConfig(file.getSection(section.getHeader()));
		}
	}

	/**
	 * Writes every section to a configuration file.
	 * 
	 * @param filename the file name
	 */
	public void save(String filename) throws SybetixException {
		LineWriter writer = new LineWriter(filename);
		try {
			for (ConfigSection section : getSections()) {
				writer.writeLine("[" + section.getHeader() + "]");
				for (String line : section.toConfig().split("\n")) {
					if (line.length() > 0) {
						writer.writeLine(line);
					}
				}
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * Returns the colour of a transposition: its own, else that of its family, else the default.
	 * 
	 * @param id the transposition
	 * @param family its family
	 * @param def the default colour
	 * @return the colour
	 */
	public Color getColor(String id, String family, Color def) {
		if (tcmap.isKey(id)) {
			return tcmap.get(id);
		}
		return fcmap.isKey(family) ? fcmap.get(family) : def;
	}
}
