package game2;

/**
 * The state of an actor in a game: not playing yet (VOID), playing (PLAY) or out of the game
 * (DEAD). An actor that turns DEAD gets its death time when it is set.
 */
public enum GameState {
	VOID,
	PLAY,
	DEAD;

	/**
	 * Only a playing actor can still act in the game.
	 */
	public final boolean isPlayable() {
		return this == PLAY;
	}

	public final boolean isDead() {
		return this == DEAD;
	}

	/**
	 * An actor that is not playing yet.
	 */
	public final boolean isVoid() {
		return this == VOID;
	}
}
