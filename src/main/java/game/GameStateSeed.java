package game;

import app.math2.SeededRandom;

/**
 * The seed that a game session's random sources start from, as the setup chose it. Setting it
 * seeds both random sources of the session with it, so that they stay in step.
 */
public final class GameStateSeed {

    private final GameState state;

    /** The seed set last; 0 until one is set. */
    public long value;

    public GameStateSeed(GameState state) {
        this.state = state;
    }

    public void setValue(long value) {
        this.value = value;
        if (state.leftStyle != null) {
            state.leftStyle.seed = value;
        } else {
            state.leftStyle = new SeededRandom(value);
        }
        if (state.rightStyle != null) {
            state.rightStyle.seed = value;
        } else {
            state.rightStyle = new SeededRandom(value);
        }
    }
}
