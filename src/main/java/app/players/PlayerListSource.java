package app.players;

import games.GameInfo;

/**
 * Where a game's player list takes its rows from: the game whose players are listed.
 */
public final class PlayerListSource {
	public final GameInfo info;

	public PlayerListSource(GameInfo info) {
		this.info = info;
	}
}
