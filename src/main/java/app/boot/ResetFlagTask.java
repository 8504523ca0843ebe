/*
 * Launches a screen whose creation hook clears a flag chosen by kind: kind 0 clears reviewPending
 * on the StatePlay in an ActionTask's payload, and any other kind unmutes the target
 * MapInputController's actions.
 */
package app.boot;

import app.callback.ActionTask;
import app.map.MapInputController;
import app.map.MapView;
import app.model2.DispatchCallback;
import app.screens.ScreenLauncher;

public final class ResetFlagTask extends ScreenLauncher {
    public final int kind;
    public final Object target;

    public ResetFlagTask(Object target, MapView screen, DispatchCallback controller, int kind) {
        super(screen, controller);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCreated() {
        switch (kind) {
            case 0:
                ((StatePlay) ((ActionTask) target).payload).reviewPending = false;
                return;
            default:
                ((MapInputController) target).actions.setMuted(false);
        }
    }
}
