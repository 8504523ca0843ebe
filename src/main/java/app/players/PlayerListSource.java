package app.players;

import app.timecontrol.ClockSettings;
import app.ui3.TimeSource;
import games.GameInfo;

/**
 * Where a game's player list takes its rows from: the game whose players are listed. Its time is
 * the time that a turn of the game allows, which the list's drawer shows.
 */
public final class PlayerListSource implements TimeSource {
	public final GameInfo info;

	public PlayerListSource(GameInfo info) {
		this.info = info;
	}

	/** The turn time in ms; Long.MAX_VALUE (shown as unlimited) when the game has no turn clock. */
	@Override
	public long now() {
		ClockSettings turns = this.info.settings.turns;
		return turns != null ? turns.getSpan() : Long.MAX_VALUE;
	}
}
