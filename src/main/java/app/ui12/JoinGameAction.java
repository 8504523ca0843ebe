package app.ui12;

import app.daemon.ComponentProvider;

/**
 * A join of a game in progress; context is the component scope whose client and settings the
 * join result is applied to.
 */
public final class JoinGameAction {

    public final ComponentProvider context;
    /** The session of the game joined; its handlers hear of the game's changes. */
    public Session session;

    public JoinGameAction(ComponentProvider context) {
        this.context = context;
    }
}
