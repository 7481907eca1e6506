package de.sybetix.appl.tint;

import de.sybetix.utils.Logger;

/**
 * The TinT calculation: orders the elements in time from how often one is found inserted into another.
 * <p>
 * Each element i has an activity time t[i] (larger = younger) and a normal activity period of unit width.
 * A nesting between i and j is "i inside j" with probability
 * <code>q = probas[j]*Phi(z) / (probas[j]*Phi(z) + probas[i]*Phi(-z))</code>, <code>z = (t[i] - t[j]) / sqrt(2)</code>.
 * Step 1 fits t by Fisher scoring, step 2 the loss of old nestings alfa and the found fraction f
 * from the counts of nestings of all pairs as Poisson counts.
 */
public class TinT {

	private static final double SQRT2 = Math.sqrt(2);

	private TinT() {
	}

	/**
	 * Calculates t, sigmat, alfa, sgmalfa and f of the values.
	 * 
	 * @param v the values
	 * @param loops most iterations of each step
	 * @param eps the largest change at convergence
	 * @param trace writes the largest change of each loop to the trace
	 * @return the given values
	 */
	public static TinTValues run(TinTValues v, int loops, double eps, boolean trace) {
		int n = v.dim;
		v.calculated = false;
		v.t = new double[n];
		v.sigmat = new double[n];

		// step 1: the activity times
		boolean converged = false;
		for (int loop = 0; loop < loops && !converged; loop++) {
			double[] grad = new double[n];
			double[][] inv = invert(getInformation(v, grad));
			if (inv == null) {
				return v;
			}
			double[] step = new double[n];
			double max = 0;
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					step[i] += inv[i][j] * grad[j];
				}
				max = Math.max(max, Math.abs(step[i]));
			}
			for (int i = 0; i < n; i++) {
				v.t[i] += step[i];
			}
			converged = max < eps;
			if (trace) {
				Logger.trace(String.format("TinT times, loop %d: largest step %g", loop + 1, max));
			}
		}
		double[][] inv = invert(getInformation(v, new double[n]));
		if (inv == null) {
			return v;
		}
		boolean finite = true;
		for (int i = 0; i < n; i++) {
			v.sigmat[i] = Math.sqrt(1 + Math.max(0, inv[i][i] - 1.0 / n));
			finite &= Double.isFinite(v.t[i]) && Double.isFinite(v.sigmat[i]);
		}

		// step 2: the loss of old nestings and the found fraction
		int pairs = n * (n - 1) / 2;
		double[] m = new double[pairs];
		double[] e = new double[pairs];
		double[] s = new double[pairs];
		double msum = 0;
		double esum = 0;
		for (int i = 0, k = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++, k++) {
				double z = (v.t[i] - v.t[j]) / SQRT2;
				m[k] = v.tints[i][j] + v.tints[j][i];
				e[k] = v.counts[i] * (double) v.counts[j] * (getProba(v, j) * cdf(z) + getProba(v, i) * cdf(-z)) / v.genlen;
				s[k] = Math.max(v.t[i], v.t[j]);
				msum += m[k];
				esum += e[k];
			}
		}
		double lnf = Math.log(msum / esum);
		double alfa = 0;
		// a single pair cannot tell alfa from f: nothing is fitted
		boolean fitted = pairs > 1;
		boolean converged2 = !fitted;
		for (int loop = 0; loop < loops && !converged2; loop++) {
			double[] fit = getPoissonFit(m, e, s, lnf, alfa);
			lnf += fit[0];
			alfa += fit[1];
			double max = Math.max(Math.abs(fit[0]), Math.abs(fit[1]));
			converged2 = max < eps;
			if (trace) {
				Logger.trace(String.format("TinT alfa, loop %d: largest step %g", loop + 1, max));
			}
		}
		v.alfa = alfa;
		v.sgmalfa = fitted ? Math.sqrt(getPoissonFit(m, e, s, lnf, alfa)[2]) : Double.NaN;
		v.f = Math.exp(lnf);
		v.calculated = converged && converged2 && finite && Double.isFinite(v.alfa)
				&& (!fitted || Double.isFinite(v.sgmalfa)) && Double.isFinite(v.f);
		return v;
	}

	/**
	 * Returns the information matrix of the times plus 1/dim in every entry and fills the gradient
	 * of the log-likelihood.
	 */
	private static double[][] getInformation(TinTValues v, double[] grad) {
		int n = v.dim;
		double[][] a = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				int mij = v.tints[i][j] + v.tints[j][i];
				if (mij > 0) {
					double z = (v.t[i] - v.t[j]) / SQRT2;
					double pi = getProba(v, i);
					double pj = getProba(v, j);
					double d = pj * cdf(z) + pi * cdf(-z);
					double q = pj * cdf(z) / d;
					double qji = pi * cdf(-z) / d;
					double dq = pi * pj * density(z) / (d * d);
					double g = (v.tints[i][j] / q - v.tints[j][i] / qji) * dq / SQRT2;
					grad[i] += g;
					grad[j] -= g;
					double w = mij * dq * dq / (q * qji) / 2;
					a[i][i] += w;
					a[j][j] += w;
					a[i][j] -= w;
					a[j][i] -= w;
				}
			}
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				a[i][j] += 1.0 / n;
			}
		}
		return a;
	}

	/**
	 * Returns the Newton step of (ln f, alfa) of the Poisson model m ~ f * exp(alfa * s) * e
	 * and the variance of alfa.
	 */
	private static double[] getPoissonFit(double[] m, double[] e, double[] s, double lnf, double alfa) {
		double g0 = 0, g1 = 0, i00 = 0, i01 = 0, i11 = 0;
		for (int k = 0; k < m.length; k++) {
			double mu = Math.exp(lnf + alfa * s[k]) * e[k];
			g0 += m[k] - mu;
			g1 += s[k] * (m[k] - mu);
			i00 += mu;
			i01 += s[k] * mu;
			i11 += s[k] * s[k] * mu;
		}
		double det = i00 * i11 - i01 * i01;
		return new double[] { (i11 * g0 - i01 * g1) / det, (i00 * g1 - i01 * g0) / det, i00 / det };
	}

	/** Returns the inverse of the matrix, or null if it is singular. */
	private static double[][] invert(double[][] matrix) {
		int n = matrix.length;
		double[][] a = new double[n][2 * n];
		double scale = 0;
		for (int i = 0; i < n; i++) {
			System.arraycopy(matrix[i], 0, a[i], 0, n);
			a[i][n + i] = 1;
			scale = Math.max(scale, Math.abs(matrix[i][i]));
		}
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int r = c + 1; r < n; r++) {
				if (Math.abs(a[r][c]) > Math.abs(a[p][c])) {
					p = r;
				}
			}
			if (!(Math.abs(a[p][c]) > 1e-10 * scale)) {
				return null;
			}
			double[] row = a[p];
			a[p] = a[c];
			a[c] = row;
			double pivot = row[c];
			for (int k = 0; k < 2 * n; k++) {
				row[k] /= pivot;
			}
			for (int r = 0; r < n; r++) {
				if (r != c && a[r][c] != 0) {
					double factor = a[r][c];
					for (int k = 0; k < 2 * n; k++) {
						a[r][k] -= factor * row[k];
					}
				}
			}
		}
		double[][] inv = new double[n][n];
		for (int i = 0; i < n; i++) {
			System.arraycopy(a[i], n, inv[i], 0, n);
		}
		return inv;
	}

	/** Returns the mean host length of an element; a value &lt;= 0 counts as 1. */
	private static double getProba(TinTValues v, int i) {
		return v.probas[i] > 0 ? v.probas[i] : 1;
	}

	/** The standard normal distribution function, by the erfc approximation 7.1.26 of Abramowitz and Stegun. */
	private static double cdf(double z) {
		double x = Math.abs(z) / SQRT2;
		double t = 1 / (1 + 0.3275911 * x);
		double erfc = t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429))))
				* Math.exp(-x * x);
		return z >= 0 ? 1 - erfc / 2 : erfc / 2;
	}

	/** The standard normal density. */
	private static double density(double z) {
		return Math.exp(-z * z / 2) / Math.sqrt(2 * Math.PI);
	}
}
