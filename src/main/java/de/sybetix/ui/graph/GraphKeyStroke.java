/*
 * Wraps a Swing KeyStroke and predefines the key bindings used by graph panels.
 */
package de.sybetix.ui.graph;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class GraphKeyStroke
{
	private KeyStroke stroke = null;
	
	/**
	 * A character stroke matches key-typed events for that character.
	 */
	public GraphKeyStroke(char keyChar)
	{
		stroke = KeyStroke.getKeyStroke(keyChar);
	}
	
	public GraphKeyStroke(int keyCode, int modifiers, boolean onKeyRelease)
	{
		stroke = KeyStroke.getKeyStroke(keyCode, modifiers, onKeyRelease);
	}
	
	public KeyStroke getStroke()
	{
		return stroke;
	}
	
	public static final GraphKeyStroke ZOOM_IN = new GraphKeyStroke('+');
	public static final GraphKeyStroke ZOOM_OUT = new GraphKeyStroke('-');
	public static final GraphKeyStroke RESIZE = new GraphKeyStroke('r');
	public static final GraphKeyStroke PRINT = new GraphKeyStroke('p');
	/**
	 * Delete is bound by key code with no modifiers and fires on key press.
	 */
	public static final GraphKeyStroke DELETE = new GraphKeyStroke(KeyEvent.VK_DELETE, 0, false);
}
