package app.codec7;

import app.time.DateTime;
import util.Hashing;

/**
 * Immutable view of a game's state, start time and current turn.
 */
public final class GameStateSnapshot {
	public final GameState state;
	public final DateTime startTime;
	public final long turn;

	public final boolean isInit() {
		return state == GameState.INIT;
	}

	/**
	 * Whether the game is still in its setup, the phase whose setup fees are refunded when the
	 * game is deleted.
	 */
	public final boolean hasSetupFee() {
		return state == GameState.INIT;
	}

	public final boolean isOver() {
		return state == GameState.OVER;
	}

	/**
	 * Whether the game's timer is running: started and not yet over.
	 */
	public final boolean isActive() {
		return state == GameState.LIVE;
	}

	/**
	 * Whether the game can be played now: it runs, or it is set up and its start time has come.
	 */
	public final boolean isReady() {
		return state == GameState.LIVE
			|| state == GameState.INIT && startTime != null && startTime.millis <= DateTime.currentMillis();
	}

	@Override
	public final boolean equals(Object other) {
		if (other instanceof GameStateSnapshot) {
			GameStateSnapshot snapshot = (GameStateSnapshot) other;
			// startTime must be non-null on both sides or this throws.
			return state == snapshot.state && startTime.isEqual(snapshot.startTime) && turn == snapshot.turn;
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Ordinal goes to the top bits and is ORed with the low 32 bits of turn, then mixed with
		// the start time hash.
		return (state.ordinal() << 30 | (int) turn) ^ Hashing.hashLong(startTime.millis);
	}

	public GameStateSnapshot(GameState state, DateTime startTime, long turn) {
		this.state = state;
		this.startTime = startTime;
		this.turn = turn;
	}

	@Override
	public final String toString() {
		return turn + " (" + state + ")";
	}
}
