package app.task;

import app.boot.StatePlay;
import app.state.BaseState2;
import app.state.GameRegistry;
import app.ui13.GameBase;
import widget.Element;

/**
 * The state shown while the game changes over to a match: dispatching it leads to the given
 * StatePlay, which already holds its session.
 */
public final class TransitionState extends BaseState2 {
    public final StatePlay target;
    private boolean dispatched;

    public TransitionState(final StatePlay target) {
        super(null);
        this.target = target;
    }

    /**
     * Shows an empty scene while the change-over runs.
     */
    @Override
    public Element createScene() {
        return GameBase.createColumn(4);
    }

    @Override
    public void onEnter() {
    }

    /**
     * Goes on to the target on the first frame; the switch drops this state.
     */
    @Override
    public void onExit() {
        if (!dispatched) {
            dispatched = true;
            GameRegistry.dispatch(target);
        }
    }

    @Override
    public void update() {
    }
}
