package app.ui2;

import app.ui8.EventHandler;

/**
 * The game screen at the root of the UI: the overlay shown over it, dismissed when the chat
 * expands; null while none is shown.
 */
public final class GameScreen {
	public EventHandler overlay;
}
