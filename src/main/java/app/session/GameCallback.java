package app.session;

import app.server.GameServer;

/**
 * Callback of a window that runs a game on this device: when the window is closed, the game's
 * loop is stopped.
 */
public final class GameCallback {
	/** The game that runs while the window is open. */
	public final GameServer game;

	public GameCallback(GameServer game) {
		this.game = game;
	}
}
