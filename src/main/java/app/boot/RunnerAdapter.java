/*
 * Forwards each action to its StateSaga's applyFlags.
 */
package app.boot;

import app.game.ui.ActionCallback;

public final class RunnerAdapter implements ActionCallback {
    public final StateSaga owner;

    public RunnerAdapter(StateSaga owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        this.owner.applyFlags();
    }
}
