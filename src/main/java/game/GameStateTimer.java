package game;

/**
 * The turn timer of a game session: the elapsed time of each turn in its window, in ms. While
 * fewer turns than the window's length have passed since the last snapshot, none is taken.
 */
public final class GameStateTimer {
    public long[] window = new long[0];

    /** The elapsed time of the given turn of the window, or null for a turn outside it. */
    public final Long getTurnElapsed(int turn) {
        return turn >= 0 && turn < window.length ? window[turn] : null;
    }
}
