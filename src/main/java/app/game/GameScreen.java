package app.game;

import app.font.FontMetrics;

/**
 * The running game as the crash reporter's text helpers reach it (Diagnostics.currentGame): it
 * gives the font that animated texts are set in.
 */
public interface GameScreen {
	/**
	 * Returns the font for plain text on the game's screens.
	 */
	FontMetrics font();
}
