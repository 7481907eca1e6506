package de.sybetix.appl.tint;

import de.sybetix.utils.SybetixException;

/**
 * The second phase RepeatMasker data class.
 */
public class RmData extends PrepRmData {

	protected int id;
	protected String sname;
	protected int qstart;
	protected int qend;
	protected int rstart;
	protected int rend;
	protected int rleft;
	protected char or;

	public static final char OR_FORWARD = '+';
	public static final char OR_BACKWARD = 'C';

	/**
	 * Creates a new instance.
	 * 
	 * @param line one line of the RepeatMasker data
	 * @param sel the transposon selection
	 */
	public RmData(String line, TranSelection sel) throws SybetixException {
		super(line);
		if (accepted) {
			accepted = sel.isSelected(name);
			if (accepted) {
				sname = token[4];
				id = Integer.parseInt(token[14]);
				qstart = Integer.parseInt(token[5]);
				qend = Integer.parseInt(token[6]);
				// Only the first character of the strand token is used; anything other than '+' is
				// handled like the complement strand.
				or = token[8].charAt(0);
				// On the forward strand rstart comes from token 11 and rleft from token 13; other
				// strands swap these two.
				rstart = Integer.parseInt(token[(or == OR_FORWARD) ? 11 : 13]);
				rend = Integer.parseInt(token[12]);
				String s = token[(or == OR_FORWARD) ? 13 : 11];
				// Strips the first and last character, so "(123)" gives 123. Any parse failure
				// throws, and the loader counts and skips that line.
				rleft = Integer.parseInt(s.substring(1, s.length() - 1));
			}
		}
	}

	/** Returns the query length. */
	public int getQLength() {
		// Inclusive range: qstart 10 and qend 29 give 20.
		return qend - qstart + 1;
	}

	/**
	 * In some RepeatMasker output files the same (or even similar) queries have different names. We equalize this
	 * names.
	 * 
	 * @param d another RepeatMasker data entry
	 */
	public void equalize(RmData d) {
		// Entries with the same id share one name, the one from the longer query; on a tie this
		// entry takes d's name.
		if (id == d.id) {
			if (d.getQLength() >= getQLength()) {
				name = d.name;
			} else {
				d.name = this.name;
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return String.format(
				"RmData[id=%d,name=%s,family=%s,sname=%s,qstart=%d,qend=%d,rstart=%d,rend=%d,rleft=%d,or=%c]",
				id,
				name,
				family,
				sname,
				qstart,
				qend,
				rstart,
				rend,
				rleft,
				or);
	}

}
