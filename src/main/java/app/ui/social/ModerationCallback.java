package app.ui.social;

import actions.Action;

/**
 * The target of a profile page's action: the action that removing or blocking the page's user
 * reports through; its target is the bridge to the profile's context.
 */
public final class ModerationCallback {
    public final Action callback;

    public ModerationCallback(Action callback) {
        this.callback = callback;
    }
}
