package de.sybetix.resources;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The logo at the right of every menu bar.
 * The logo art is not part of the sources: ioblogo.png is a blank placeholder image.
 */
public class IobLogo {

	private IobLogo() {
	}

	/** Returns the logo icon. */
	public static Icon get() {
		return new ImageIcon(IobLogo.class.getResource("ioblogo.png"));
	}
}
