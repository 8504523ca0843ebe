package app.players;

import app.account.UserId;

/**
 * Told when a player is picked, as in a list of players or on a profile panel.
 */
public interface PlayerListener {

	void onPlayerSelected(UserId user);
}
