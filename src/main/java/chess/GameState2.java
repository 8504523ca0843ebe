package chess;

/** State of a game. */
public enum GameState2 {
    /** In-progress. */
	READY('+'),
    /** Completed. */
	ENDED('-'),
    /** Aborted. */
	ENDED_ABORT('x');

    /** Cached values. */
	public static final GameState2[] ALL_STATES = values();

    /** Symbol character. */
    public final char symbol;

    /**
     * Each state carries a single-character symbol.
     */
    GameState2(char symbol) {
        this.symbol = symbol;
    }

}
