/*
 * Adds two sections to the inherited TinT configuration: the transposon selection and the
 * command-line parameters. getSections appends both after the inherited sections, so read and save
 * handle them in that fixed order.
 */
package de.sybetix.appl.tint;

import de.sybetix.appl.ApplParam;
import de.sybetix.appl.CommandParams;
import de.sybetix.utils.ConfigSection;
import de.sybetix.utils.Source;
import de.sybetix.utils.SybetixException;

import java.awt.Dimension;
import java.util.Arrays;

/**
 * The configuration of tintcmd: the TinT configuration, the transposon selection
 * and the parameters of the command line.
 */
public class TinTCmdConfig extends TinTConfig {

	/** The parameters <code>in</code>, <code>out</code>, <code>type</code>, <code>size</code> and <code>check</code>. */
	public static class CmdParams implements ConfigSection {
		public String input = null;
		public String output = null;
		public String type = null;
		public Dimension size = null;
		public String check = null;

		/** {@inheritDoc} */
		@Override
		public String getHeader() {
			return "Parameters";
		}

		/** {@inheritDoc} */
		@Override
		public String toConfig() {
			StringBuffer buf = new StringBuffer();
			// A parameter that is null writes no line at all. Reading the file back leaves it null
			// again.
			buf.append(input != null ? String.format("in=%s\n", input) : "");
			buf.append(output != null ? String.format("out=%s\n", output) : "");
			buf.append(type != null ? String.format("type=%s\n", type) : "");
			// The size is written as widthxheight, for example size=800x600.
			buf.append(size != null ? String.format("size=%dx%d\n", size.width, size.height) : "");
			buf.append(check != null ? String.format("check=%s\n", check) : "");
			return buf.toString();
		}

		/** {@inheritDoc} */
		@Override
		public void fromConfig(String[] lines) {
			// The empty CommandParams serves as a key/value store for the section lines. A line
			// with no '=' or with '=' first (index 0) is skipped. Keys and values are trimmed, so
			// "size = 800x600" stores key "size" with value "800x600".
			CommandParams params = new CommandParams(new String[0]);
			for (String line : lines) {
				int index = line.indexOf('=');
				if (index > 0) {
					params.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
				}
			}
			// Each key missing from the section resets its field to null, so values read earlier
			// do not survive a new read.
			input = ApplParam.get("in", params, (String) null);
			output = ApplParam.get("out", params, (String) null);
			type = ApplParam.get("type", params, (String) null);
			// The Dimension default selects the Dimension form of ApplParam.get.
			size = ApplParam.get("size", params, (Dimension) null);
			check = ApplParam.get("check", params, (String) null);
		}
	}

	public TranSelection selection = new TranSelection();
	public CmdParams params = new CmdParams();

	/** Creates the default configuration. */
	public TinTCmdConfig() {
		super();
	}

	/**
	 * Reads the configuration.
	 * 
	 * @param source the configuration file
	 */
	public TinTCmdConfig(Source source) throws SybetixException {
		super();
		// read is called only after super() returns and the field initializers have run. This way
		// selection and params exist when getSections hands them to read.
		read(source);
	}

	/** {@inheritDoc} */
	@Override
	protected ConfigSection[] getSections() {
		ConfigSection[] sections = super.getSections();
		// copyOf keeps the inherited sections in order and leaves two empty slots at the end for
		// the new sections.
		ConfigSection[] all = Arrays.copyOf(sections, sections.length + 2);
		all[sections.length] = selection;
		all[sections.length + 1] = params;
		return all;
	}
}
