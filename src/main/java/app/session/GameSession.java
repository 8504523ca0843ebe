package app.session;

import actor.Actor;

/**
 * A running game as the effects see it: which player plays on this device.
 */
public final class GameSession {
	public Actor localPlayer;

	public final Actor getLocalPlayer() {
		return localPlayer;
	}
}
