/*
 * A Swing border that reserves the given insets on each side and paints them in the component's
 * own background colour, so it pads without drawing a visible line.
 */
package de.sybetix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class Borders implements Border {
	private Insets	insets  = null;

	public Borders() {
		this(0, 0, 0, 0);
	}

	public Borders(int size) {
		this(size, size, size, size);
	}

	public Borders(int top, int left, int bottom, int right) {
		insets = new Insets(top, left, bottom, right);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// The same Insets instance is returned on every call.
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		// Reports not opaque, so Swing does not assume the border covers all its pixels.
		return false;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Translating to the border origin lets the four strips be drawn from 0,0; the colour and
		// translation are restored afterwards so the caller's Graphics state is unchanged.
		g.translate(x, y);
		Color color = g.getColor();
		g.setColor(c.getBackground());
		// The left and right strips take the full height, and the top and bottom strips fill only
		// the width between them, so corners are painted once.
		g.fillRect(0, 0, insets.left, height);
		g.fillRect(insets.left, 0, width - (insets.left + insets.right), insets.top);
		g.fillRect(width - insets.right, 0, insets.right, height);
		g.fillRect(insets.left, height - insets.bottom, width - (insets.left + insets.right), insets.bottom);
		g.setColor(color);
		g.translate(-x, -y);
	}


}
