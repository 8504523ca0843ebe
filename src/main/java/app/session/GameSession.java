package app.session;

import actor.Actor;

/**
 * A running game as the effects see it: which player plays on this device. The game's
 * controller (controller.GameController) is the one running game.
 */
public abstract class GameSession {

	/** The player on this device, or null while nobody is seated. */
	public abstract Actor getSettings();
}
