package tasks;

import states.State;

/**
 * A step screen of the game setup, shown by its state in place of the one before; kind picks the
 * step (a confirmed setup shows kind 3).
 */
public final class SetupScreen {
    /** The state that shows this screen. */
    public final State state;
    public final int kind;

    public SetupScreen(State state, int kind) {
        this.state = state;
        this.kind = kind;
    }
}
