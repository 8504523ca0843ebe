package app.game;

import app.palette.ColorPalette;

/**
 * The look of a scenario's board: the colour palette it is drawn with, or null for the default
 * one.
 */
public final class BoardState {
	public ColorPalette route;
}
