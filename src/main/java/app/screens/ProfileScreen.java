package app.screens;

import app.account.UserId;
import app.state.GameState;

/**
 * Opens the full profile screen of a user, through the game's user:// link (see GameApp, which
 * opens the profile page for it).
 */
public final class ProfileScreen {

	private ProfileScreen() {
	}

	public static void open(GameState game, UserId user) {
		game.showLabel(user.getUri());
	}
}
