package app.session;

import app.player.Player;

/**
 * A running game as the effects see it: which player plays on this device.
 */
public final class GameSession {
	public Player localPlayer;

	public final Player getLocalPlayer() {
		return localPlayer;
	}
}
