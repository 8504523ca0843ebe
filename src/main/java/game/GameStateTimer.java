package game;

/**
 * The turn timer of a game session. A turn's time at a speed is the clock's span at that percent.
 */
public final class GameStateTimer {
    /**
     * The ticks after the history's offset in which an undecided match sends no ranking snapshot
     * (ActionHandler.buildStateUpdate); a snapshot ends the match. No rule bounds it: the turn
     * limit and the goal end a match.
     */
    public final Window window = new Window();

    /** The state whose clock times the turns. */
    public final GameState state;

    public GameStateTimer(GameState state) {
        this.state = state;
    }

    /** The time of one turn at the given speed in percent (ClockSettings.spanForPercent). */
    public final Long getTurnElapsed(int speed) {
        return state.ownerInfo.spanForPercent(speed);
    }

    /** A span of ticks. */
    public static final class Window {
        /** Its length in ticks; unbounded. */
        public long length = Long.MAX_VALUE;
    }
}
