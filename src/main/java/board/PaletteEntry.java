package board;

import app.pixel.ExtendedCanvas;

/**
 * One palette loaded at start-up, as startup.PaletteRegistry lists it: the canvas that holds the
 * palette's graphics.
 */
public final class PaletteEntry {
	public ExtendedCanvas palette;
}
