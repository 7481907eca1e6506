package de.sybetix.appl.tint;

import de.sybetix.utils.LineReader;
import de.sybetix.utils.LineWriter;
import de.sybetix.utils.Source;
import de.sybetix.utils.SybetixException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.TreeSet;

/**
 * The frequencies of the transpositions in transpositions and the results of the TinT calculation.
 */
public class TinTValues {

	/** The elements that cannot be placed in time. */
	public static class ExcludedTrans extends ArrayList<ExcludedTran> {
		/** Returns the names of the excluded elements. */
		public String[] getNames() {
			String[] names = new String[size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = get(i).name;
			}
			return names;
		}
	}

	public int dim = 0;
	public String info = "?";
	public String[] names = new String[0];
	public String[] families = new String[0];
	/** number of RepeatMasker fragments */
	public int[] counts = new int[0];
	public double[] weights = new double[0];
	/** mean fragment length in bp */
	public double[] probas = new double[0];
	/** total length in bp of all accepted fragments */
	public long genlen = 0;
	/** tints[i][j]: nestings of element i inside element j */
	public int[][] tints = new int[0][0];

	/** activity times */
	public double[] t = null;
	public double[] sigmat = null;
	public double alfa = Double.NaN;
	public double sgmalfa = Double.NaN;
	public double f = Double.NaN;
	protected boolean calculated = false;

	public ExcludedTrans excludedTrans = new ExcludedTrans();

	public TinTValues() {
	}

	/** Creates empty values of the given dimension. */
	protected TinTValues(int dim, String info) {
		this.dim = dim;
		this.info = info;
		names = new String[dim];
		families = new String[dim];
		counts = new int[dim];
		weights = new double[dim];
		probas = new double[dim];
		tints = new int[dim][dim];
	}

	/** Returns the number of nestings of element i inside element j. */
	protected int get(int i, int j) {
		return tints[i][j];
	}

	/**
	 * Returns dense values without the elements that have no nesting inside others or none hosted.
	 */
	public TinTValues compact() {
		ExcludedTrans excluded = new ExcludedTrans();
		excluded.addAll(excludedTrans);
		boolean[] kept = new boolean[dim];
		Arrays.fill(kept, true);
		boolean changed = true;
		while (changed) {
			changed = false;
			boolean[] next = kept.clone();
			for (int i = 0; i < dim; i++) {
				if (kept[i]) {
					int rowsum = 0;
					int colsum = 0;
					for (int j = 0; j < dim; j++) {
						if (kept[j] && j != i) {
							rowsum += get(i, j);
							colsum += get(j, i);
						}
					}
					if (rowsum == 0 || colsum == 0) {
						// the first count is how often others were found inside the element
						excluded.add(new ExcludedTran(names[i], families[i], colsum, rowsum));
						next[i] = false;
						changed = true;
					}
				}
			}
			kept = next;
		}
		int[] index = new int[dim];
		int n = 0;
		for (int i = 0; i < dim; i++) {
			if (kept[i]) {
				index[n++] = i;
			}
		}
		TinTValues v = new TinTValues(n, info);
		v.genlen = genlen;
		v.excludedTrans = excluded;
		for (int i = 0; i < n; i++) {
			v.names[i] = names[index[i]];
			v.families[i] = families[index[i]];
			v.counts[i] = counts[index[i]];
			v.weights[i] = weights[index[i]];
			v.probas[i] = probas[index[i]];
			for (int j = 0; j < n; j++) {
				v.tints[i][j] = get(index[i], index[j]);
			}
		}
		return v;
	}

	/** Returns true if there is an element. */
	public boolean isValid() {
		return dim > 0;
	}

	/** Returns true if the TinT calculation converged to finite values. */
	public boolean isCalculated() {
		return calculated;
	}

	public String getInfo() {
		return info;
	}

	/** Returns the distinct families of the elements. */
	public String[] getFamilies() {
		TreeSet<String> set = new TreeSet<String>();
		for (String family : families) {
			if (family != null) {
				set.add(family);
			}
		}
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Returns values in which the elements of each group are one element named by the group.
	 * 
	 * @param groups the groups of elements
	 * @return the merged values
	 */
	public TinTValues merge(TranGroups groups) {
		LinkedHashMap<String, Integer> targets = new LinkedHashMap<String, Integer>();
		int[] target = new int[dim];
		for (int i = 0; i < dim; i++) {
			String group = groups.getPartition(names[i]);
			String name = group != null ? group : names[i];
			if (!targets.containsKey(name)) {
				targets.put(name, targets.size());
			}
			target[i] = targets.get(name);
		}
		TinTValues v = new TinTValues(targets.size(), info);
		v.genlen = genlen;
		v.excludedTrans = excludedTrans;
		targets.keySet().toArray(v.names);
		for (int i = 0; i < dim; i++) {
			int k = target[i];
			if (v.families[k] == null) {
				v.families[k] = families[i];
			}
			v.probas[k] += probas[i] * counts[i];
			v.counts[k] += counts[i];
			v.weights[k] += weights[i];
			for (int j = 0; j < dim; j++) {
				v.tints[k][target[j]] += tints[i][j];
			}
		}
		for (int k = 0; k < v.dim; k++) {
			v.probas[k] = v.counts[k] > 0 ? v.probas[k] / v.counts[k] : 0;
		}
		return v.compact();
	}

	/**
	 * Writes the frequency file: a line <code>info&lt;TAB&gt;genlen</code>, then a line
	 * <code>name, family, count, weight, proba</code> and the row of tints per element, tab-separated.
	 * 
	 * @param filename the file name
	 */
	public void save(String filename) throws SybetixException {
		LineWriter writer = new LineWriter(filename);
		try {
			writer.writeLine(String.format("%s\t%d", info, genlen));
			for (int i = 0; i < dim; i++) {
				StringBuffer line = new StringBuffer();
				line.append(String.format("%s\t%s\t%d\t%s\t%s", names[i], families[i], counts[i], weights[i], probas[i]));
				for (int j = 0; j < dim; j++) {
					line.append("\t").append(tints[i][j]);
				}
				writer.writeLine(line.toString());
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * Reads a frequency file as written by {@link #save(String)}.
	 * 
	 * @param source the frequency file
	 * @return the compacted values
	 */
	public static TinTValues load(Source source) throws SybetixException {
		LineReader reader = source.getReader(true);
		try {
			ArrayList<String[]> rows = new ArrayList<String[]>();
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					rows.add(line.split("\t"));
				}
			}
			SybetixException.fire(rows.size() > 0, "Empty frequency file!");
			TinTValues v = new TinTValues(rows.size() - 1, rows.get(0)[0]);
			int lineno = 1;
			try {
				v.genlen = Long.parseLong(rows.get(0)[1]);
				for (int i = 0; i < v.dim; i++) {
					lineno = i + 2;
					String[] token = rows.get(i + 1);
					SybetixException.fire(token.length == v.dim + 5, "Wrong number of columns");
					v.names[i] = token[0];
					v.families[i] = token[1];
					v.counts[i] = Integer.parseInt(token[2]);
					v.weights[i] = Double.parseDouble(token[3]);
					v.probas[i] = Double.parseDouble(token[4]);
					for (int j = 0; j < v.dim; j++) {
						v.tints[i][j] = Integer.parseInt(token[j + 5]);
					}
				}
			} catch (Exception e) {
				throw SybetixException.convert(e).addMessage(String.format("Error in line %d", lineno));
			}
			return v.compact();
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot load frequency file %s!", source.getLocation()));
		} finally {
			reader.close();
		}
	}
}
