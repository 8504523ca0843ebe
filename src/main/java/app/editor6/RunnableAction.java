/*
 * Runs its dispatch task each time onChange fires. Every branch of the switch makes the same call,
 * so kind is stored but does not change what happens.
 */
package app.editor6;

import app.tasks2.DispatchTask;
import app.ui8.Callback;

public final class RunnableAction implements Callback {
    public final int kind;
    public final DispatchTask action;

    @Override
    public final void onChange() {
        switch(this.kind) {
        case 0:
            this.action.run();
            break;
        case 1:
            this.action.run();
            break;
        case 2:
            this.action.run();
            break;
        default:
            this.action.run();
        }

    }

    public RunnableAction(DispatchTask action, int kind) {
        this.kind = kind;
        this.action = action;
    }
}
