/*
 * Implements the SINE insertion test over three consecutive RepeatMasker entries and holds four
 * integer settings and a strong-condition flag, which are read from and written to key=value
 * config lines. isInserted requires the basic match, a query length of at least qlen for both
 * outer entries, and a repeat overlay between the outer pair. The middle entry is looked at only
 * by the strong basic check.
 */
package de.sybetix.appl.tint;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Utils;

/**
 * The SINE insertion check and the current setting of this check.
 */
public class RmCheckSINE extends RmCheck {

	protected int qlen = 20;
	protected int rext = 50;
	protected int rextover = 18;
	protected int rover = 35;
	protected boolean strongcond = true;

	private static final String QLEN = "qlen";
	private static final String REXT = "rext";
	private static final String REXTOVER = "rextover";
	private static final String ROVER = "rover";
	private static final String STRONGCOND = "strongcond";

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return "SINE";
	}

	/** {@inheritDoc} */
	@Override
	public String getHeader() {
		return getName() + " Check";
	}

	/** {@inheritDoc} */
	@Override
	public void fromConfig(String[] lines) throws SybetixException {
		for (String line : lines) {
			try {
				String[] parts = Utils.toArray(line, "=");
				if (parts[0].equals(QLEN)) {
					qlen = Integer.parseInt(parts[1]);
				} else if (parts[0].equals(REXT)) {
					rext = Integer.parseInt(parts[1]);
				} else if (parts[0].equals(REXTOVER)) {
					rextover = Integer.parseInt(parts[1]);
				} else if (parts[0].equals(ROVER)) {
					rover = Integer.parseInt(parts[1]);
				} else if (parts[0].equals(STRONGCOND)) {
					// Boolean.parseBoolean returns true only for "true" in any case, so any other
					// value becomes false without an exception.
					strongcond = Boolean.parseBoolean(parts[1]);
				}
			} catch (Exception e) {
				throw SybetixException.convert(e).addMessage(String.format("Error in line '%s'", line));
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public String toConfig() {
		StringBuffer buf = new StringBuffer();
		buf.append(String.format("%s=%d\n", QLEN, qlen));
		buf.append(String.format("%s=%d\n", REXT, rext));
		buf.append(String.format("%s=%d\n", REXTOVER, rextover));
		buf.append(String.format("%s=%d\n", ROVER, rover));
		buf.append(String.format("%s=%b\n", STRONGCOND, strongcond));
		return buf.toString();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isInserted(RmData dprev, RmData d, RmData dnext) {
		if (checkBasics(dprev, d, dnext) && checkQueryLength(dprev, dnext) && checkRepeatOverlay(dprev, dnext)) {
			return true;
		}
		return false;
	}

	private boolean checkBasics(RmData dprev, RmData d, RmData dnext) {
		// The strong form requires the outer entries to share id, orientation and name, and the
		// middle id to be greater than theirs. The weak form requires only the same name and
		// family for the outer pair.
		if (strongcond) {
			if ((dprev.id == dnext.id)
					&& (dprev.or == dnext.or)
					&& (dprev.name.equals(dnext.name))
					&& (d.id > dnext.id)) {
				return true;
			}
			return false;
		} else {
			if ((dprev.name.equals(dnext.name)) && (dprev.family.equals(dnext.family))) {
				return true;
			}
		}
		return false;
	}

	private boolean checkQueryLength(RmData dprev, RmData dnext) {
		if ((dprev.getQLength() >= qlen) && (dnext.getQLength() >= qlen)) {
			return true;
		}
		return false;
	}

	private boolean checkRepeatOverlay(RmData dprev, RmData dnext) {
		// Passes if the outer pair's starts and ends both differ by at least rext. Otherwise both
		// must differ by at least rextover, and the junction distance, from dprev.rend to
		// dnext.rstart for forward hits, must be at most rover. For example, with rext 50,
		// rextover 18 and rover 35, start differences of 30 fail the first test, but they pass if
		// the end differences are at least 18 and the junction distance is 35 or less.
		if (((Math.abs(dnext.rstart - dprev.rstart) >= rext)
				&& (Math.abs(dnext.rend - dprev.rend) >= rext))
				|| ((Math.abs(dnext.rstart - dprev.rstart) >= rextover)
						&& (Math.abs(dnext.rend - dprev.rend) >= rextover)
						&& ((dprev.or == RmData.OR_FORWARD
								? Math.abs(dnext.rstart - dprev.rend)
								: Math.abs(dprev.rstart - dnext.rend))
								<= rover))) {
			return true;
		}
		return false;
	}

}
