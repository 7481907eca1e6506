package de.sybetix.appl.tint;

import de.sybetix.utils.SybetixException;

/**
 * A TinTValues class which is used during reading the data.
 */
public class PreTinTValues extends TinTValues {

	/**
	 * Sparse counts: each row is allocated on the first increment and split into cells of 32
	 * counters. For example, j = 70 goes to cell 2, slot 6.
	 */
	private int[][][] tints = null;
	private static final int CELL_SIZE = 32;

	/**
	 * Creates a new instance.
	 * 
	 * @param dim number of transposons
	 * @param istr info text
	 */
	public PreTinTValues(int dim, String istr) throws SybetixException {
		super();
		this.dim = dim;
		info = istr;
		names = new String[dim];
		families = new String[dim];
		counts = new int[dim];
		weights = new double[dim];
		probas = new double[dim];
		tints = new int[dim][][];
		for (int i = 0; i < dim; i++) {
			tints[i] = new int[0][0];
		}
	}

	/**
	 * Increments a single tint value
	 * 
	 * @param i first transposon
	 * @param j second transposon
	 */
	public void inc(int i, int j) {
		int cell = j / CELL_SIZE;
		if (tints[i].length == 0) {
			// dim / 32 + 1 cells cover every column below dim; for dim = 64 that gives 3 cells.
			tints[i] = new int[dim / CELL_SIZE + 1][0];
		}
		if (tints[i][cell].length == 0) {
			tints[i][cell] = new int[CELL_SIZE];
		}
		tints[i][cell][j % CELL_SIZE]++;
	}

	@Override
	protected int get(int i, int j) {
		int cell = j / CELL_SIZE;
		// Rows or cells never incremented read as 0.
		return (tints[i].length > 0 && tints[i][cell].length > 0) ? tints[i][cell][j % CELL_SIZE] : 0;
	}

}
