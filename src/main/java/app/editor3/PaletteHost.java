package app.editor3;

import app.shortcuts.KeyCode;

/**
 * Owner of a toolbar button that opens a palette; the palette key opens it as well as the
 * button's listener's key.
 */
public class PaletteHost {

	public final KeyCode palette;

	public PaletteHost(KeyCode palette) {
		this.palette = palette;
	}
}
