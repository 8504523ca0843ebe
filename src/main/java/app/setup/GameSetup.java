package app.setup;

import games.GameSettings;

/**
 * The setup of a game as the setup screen edits it and the INIT alter carries it to the match:
 * the settings of the game, whose admin settings tell whether its owner may change it as root.
 */
public final class GameSetup {

	/** The settings of the game. */
	public GameSettings game;

	public GameSetup(GameSettings game) {
		this.game = game;
	}
}
