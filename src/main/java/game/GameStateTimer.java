package game;

/**
 * The turn timer of a game session: the elapsed time of each turn in its window, in ms. While
 * fewer turns than the window's length have passed since the last snapshot, none is taken. A
 * turn's time at a speed is the clock's span at that percent.
 */
public final class GameStateTimer {
    public long[] window = new long[0];

    /** The state whose clock times the turns. */
    public final GameState state;

    public GameStateTimer(GameState state) {
        this.state = state;
    }

    /** The time of one turn at the given speed in percent (ClockSettings.spanForPercent). */
    public final Long getTurnElapsed(int speed) {
        return state.ownerInfo.spanForPercent(speed);
    }
}
