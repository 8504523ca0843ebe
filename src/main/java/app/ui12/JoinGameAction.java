package app.ui12;

import app.daemon.ComponentProvider;

/**
 * A join of a game in progress; context is the component scope whose client and settings the
 * join result is applied to.
 */
public final class JoinGameAction {

    public final ComponentProvider context;

    public JoinGameAction(ComponentProvider context) {
        this.context = context;
    }
}
