package client;

import app.callbacks.SettingsPanel;

/**
 * The overlay of a game screen that carries the game's chat: notes and alerts of the game are
 * added to chat as lines of their message kind.
 */
public final class GameOverlay implements Overlay {

	/** The chat panel of the game. */
	public final SettingsPanel chat;

	public GameOverlay(SettingsPanel chat) {
		this.chat = chat;
	}
}
