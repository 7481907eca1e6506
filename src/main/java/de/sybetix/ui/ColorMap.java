/*
 * Maps string ids to colours and stores them through PersistentParams, turning each colour to and
 * from "r,g,b" text. Callers can copy, merge, extract a subset, or reset maps to grey. colorize
 * spreads distinct colours over a grid of RGB values.
 */
package de.sybetix.ui;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.PersistentParams;

import java.awt.Color;
import java.util.StringTokenizer;

public class ColorMap extends PersistentParams<String, Color> {

	/**
	 * Mid grey for ids that have no colour of their own.
	 */
	protected static final Color DEFAULT_COLOR = new Color(128, 128, 128);

	// ctor *******************************************************************
	public ColorMap() {
	}

	//ctor ********************************************************************
	public ColorMap(String filename) throws SybetixException {
		super(filename);
	}

	//ctor ********************************************************************
	public ColorMap(ColorMap colormap) {
		// Copies every entry, so later put calls on either map do not affect the other.
		for (String key : colormap.getKeys()) {
			put(key, colormap.getValue(key));
		}
	}

	// extract ****************************************************************
	public ColorMap extract(String[] ids) {
		ColorMap colormap = new ColorMap();

		// Ids missing from this map get the default grey in the result.
		for (String id : ids) colormap.put(id, isKey(id) ? getValue(id) : DEFAULT_COLOR);

		return colormap;
	}

	// add ********************************************************************
	public void add(ColorMap colormap) {

		// Only adds keys this map lacks; existing colours win, unlike put(ColorMap), which
		// overwrites.
		for (String key : colormap.getKeys()) if (!isKey(key)) put(key, colormap.getValue(key));
	}

	// put ********************************************************************
	public void put(ColorMap colormap) {
		for (String key : colormap.getKeys()) put(key, colormap.getValue(key));
	}

	// init *******************************************************************
	public ColorMap init(String[] ids) {
		// Clearing first drops any keys not in ids.
		clear();
		for (String id : ids) put(id, DEFAULT_COLOR);

		return this;
	}

	// colorize ***************************************************************
	public ColorMap colorize() {
		String[] 	ids 		= getKeys();
		// The step spreads a cube of roughly ids.length points over 64 to 223 per channel. For 8
		// ids, 8^0.3333 is about 2.0, so diff is 80 and channels take 64 and 144, giving 8
		// colours. With no ids the step becomes Integer.MAX_VALUE and nothing is coloured.
		int 		diff 		= (int)(160.0/Math.pow(ids.length, 0.3333));
		int			i			= 0;
		int			r,g,b;

		colorize: {
			for(r = 64; r < 224; r += diff) {
				for(g = 64; g < 224; g += diff) {
					for(b = 64; b < 224; b += diff) {
						// The labelled break leaves all three loops once each id has a colour; ids
						// past the end of the grid keep their old colour.
						if (i >= ids.length) break colorize;

						put(ids[i++], new Color(r, g, b));
					}
				}
			}
		}

		return this;
	}

	// decolorize *************************************************************
	public ColorMap decolorize() {
		for (String key : getKeys()) put(key, DEFAULT_COLOR);

		return this;
	}

	// get ********************************************************************
	public Color get(String id) {
		return getValue(id);
	}

	// getKeyObject ***********************************************************
	@Override
	public String getKeyObject(String key) {
		return key;
	}

	// getKeys ****************************************************************
	@Override
	public String[] getKeys() {
		// Lists the keys of the inherited params map in a new array.
		return params.keySet().toArray(new String[params.size()]);
	}

	// getValueObject *********************************************************
	@Override
	public Color getValueObject(String s) throws SybetixException {
		StringTokenizer	tok	= new StringTokenizer(s, ",");

		try {
			int	r = Integer.parseInt(tok.nextToken().trim());
			int	g = Integer.parseInt(tok.nextToken().trim());
			int	b = Integer.parseInt(tok.nextToken().trim());

			return new Color(r, g, b);
		} catch (Exception e) {
			// Any failure, such as fewer than three parts, a non-number or a channel outside 0 to
			// 255, becomes one SybetixException; parts after the third are ignored.
			throw new SybetixException(String.format("Invalid color '%s'", s));
		}
	}

	// toString ***************************************************************
	@Override
	public String toString(Color c) {
		// Writes the same form getValueObject reads, e.g. the default grey becomes "128,128,128".
		return "" + c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

}
