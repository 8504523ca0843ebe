package app.task;

import app.boot.StatePlay;
import app.state.BaseState2;

/**
 * The state shown while the game changes over to a match: dispatching it leads to the given
 * StatePlay, which already holds its session.
 */
public final class TransitionState extends BaseState2 {
    public final StatePlay target;

    public TransitionState(final StatePlay target) {
        this.target = target;
    }
}
