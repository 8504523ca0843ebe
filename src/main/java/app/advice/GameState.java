package app.advice;

import app.ui12.MultiCallback;

/**
 * Type keys of the in-game styles: the amount picker's button bar is registered under BUTTON_BAR.
 */
public final class GameState {

	public static final MultiCallback BUTTON_BAR = new MultiCallback(26);

	private GameState() {
	}
}
