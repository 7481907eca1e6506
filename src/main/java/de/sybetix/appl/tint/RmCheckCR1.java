/*
 * Implements the CR1 insertion test over three consecutive RepeatMasker entries and holds its five
 * integer thresholds, which are read from and written to key=value config lines. isInserted runs
 * six sub-checks in order and stops at the first failure. They require the same sequence name for
 * all three entries, the same name and orientation for the two outer entries, enough query length
 * and repeat extent, a repeat gap between the outer pair within bounds, and a middle entry that
 * does not reach across both outer repeat ends.
 */
package de.sybetix.appl.tint;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Utils;

/**
 * The CR1 insertion check and the current setting of this check.
 */
public class RmCheckCR1 extends RmCheck {

	protected int qlen = 20;
	protected int rext = 50;
	protected int rextover = 24;
	protected int rover = 12;
	protected int gap = 50;

	private static final String QLEN = "qlen";
	private static final String REXT = "rext";
	private static final String REXTOVER = "rextover";
	private static final String ROVER = "rover";
	private static final String GAP = "gap";

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return "CR1";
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
				// Each line is split at '='; keys that match none of the five are ignored. A value
				// parseInt rejects raises an exception, which is rethrown with the offending line
				// appended.
				String[] parts = Utils.toArray(line, "=");
				if (parts[0].equals(QLEN)) {
					qlen = Integer.parseInt(parts[1]);
				} else if (parts[0].equals(REXT)) {
					rext = Integer.parseInt(parts[1]);
				} else if (parts[0].equals(REXTOVER)) {
					rextover = Integer.parseInt(parts[1]);
				} else if (parts[0].equals(ROVER)) {
					rover = Integer.parseInt(parts[1]);
				} else if (parts[0].equals(GAP)) {
					gap = Integer.parseInt(parts[1]);
				}
			} catch (Exception e) {
				throw SybetixException.convert(e).addMessage(String.format("Error in line '%s'", line));
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public String toConfig() {
		// Uses the same keys fromConfig reads, so the output can be loaded back.
		StringBuffer buf = new StringBuffer();
		buf.append(String.format("%s=%d\n", QLEN, qlen));
		buf.append(String.format("%s=%d\n", REXT, rext));
		buf.append(String.format("%s=%d\n", REXTOVER, rextover));
		buf.append(String.format("%s=%d\n", ROVER, rover));
		buf.append(String.format("%s=%d\n", GAP, gap));
		return buf.toString();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isInserted(RmData dprev, RmData d, RmData dnext) {
		if (checkBasics(dprev, d, dnext)
				&& checkQueryLength(dprev, d, dnext)
				&& checkOverlap(d)
				&& checkGapAndRextover(dprev, d, dnext)
				&& check6b(dprev, d, dnext)
				&& check7(dprev, d, dnext)) {
			return true;
		}
		return false;
	}

	private boolean checkBasics(RmData dprev, RmData d, RmData dnext) {
		if ((dprev.sname.equals(d.sname))
				&& (d.sname.equals(dnext.sname))
				&& (dprev.name.equals(dnext.name))
				&& (dprev.or == dnext.or)) {
			return true;
		}
		return false;
	}

	private boolean checkQueryLength(RmData dprev, RmData d, RmData dnext) {
		if ((dprev.getQLength() >= qlen)
				&& (d.getQLength() >= qlen)
				&& (dnext.getQLength() >= qlen)) {
			return true;
		}
		return false;
	}

	private boolean checkOverlap(RmData d) {
		// Passes when the middle entry's query span, qend - qstart, is smaller than its rend plus
		// rleft.
		if (d.qend - d.qstart < d.rend + d.rleft) {
			return true;
		}
		return false;
	}

	private boolean checkGapAndRextover(RmData dprev, RmData d, RmData dnext) {
		// For forward hits the distance runs from dprev's repeat end to dnext's repeat start; for
		// reverse hits it runs from dnext's end to dprev's start. With gap 50 and rextover 24,
		// dprev.rend 100 and dnext.rstart 130 give 30, which passes; 80 gives -20, an overlap
		// under 24, which passes; 70 gives -30, which fails.
		if (dprev.or == RmData.OR_FORWARD) {
			if ((dnext.rstart - dprev.rend <= gap)
					&& (dnext.rstart - dprev.rend > -rextover)) {
				return true;
			} else {
				return false;
			}
		} else {
			if ((dprev.rstart - dnext.rend <= gap)
					&& (dprev.rstart - dnext.rend > -rextover)) {
				return true;
			} else {
				return false;
			}
		}
	}

	private boolean check6b(RmData dprev, RmData d, RmData dnext) {
		if (dprev.or == RmData.OR_FORWARD) {
			int x;
			// Without overlap, each of the three entries needs rend - rstart of at least rext - 1,
			// which is 49 for rext 50. With overlap, the required extent becomes rextover -
			// dprev.rend + dnext.rend.
			if (dnext.rstart - dprev.rend >= 0) {
				x = rext - 1;
			} else {
				x = rextover - dprev.rend + dnext.rend;
			}
			if ((dprev.rend - dprev.rstart >= x)
					&& (d.rend - d.rstart >= x)
					&& (dnext.rend - dnext.rstart >= x)) {
				return true;
			} else {
				return false;
			}
		} else {
			int x;
			if (dprev.rstart - dnext.rend >= 0) {
				x = rext - 1;
			} else {
				x = rextover - dprev.rend + dnext.rend;
			}
			if ((dprev.rend - dprev.rstart >= x)
					&& (d.rend - d.rstart >= x)
					&& (dnext.rend - dnext.rstart >= x)) {
				return true;
			} else {
				return false;
			}
		}
	}

	private boolean check7(RmData dprev, RmData d, RmData dnext) {
		// Passes at once when the middle entry shares the first entry's name. Otherwise, for
		// forward hits it fails when d starts at least rextover before dnext's repeat end and also
		// ends at least rextover after dprev's repeat start; for reverse hits the roles of dprev
		// and dnext are swapped.
		if (dprev.name.equals(d.name)) {
			return true;
		}
		if (dprev.or == RmData.OR_FORWARD) {
			if ((d.rstart <= dnext.rend - rextover) && (d.rend >= dprev.rstart + rextover)) {
				return false;
			} else {
				return true;
			}
		} else {
			if ((d.rstart <= dprev.rend - rextover) && (d.rend >= dnext.rstart + rextover)) {
				return false;
			} else {
				return true;
			}
		}
	}

}
