/*
 * Task that reports a finished operation to a Completion when the task runner calls run. The kind
 * fixed at construction decides whether a progress of 1 is sent before the success call.
 */
package app.backend2;

import app.async.Completion;
import app.task.Task;

public final class CallbackTask extends Task {
    public final Completion target;
    public final int kind;

    // kind 0 only reports success, any other kind reports full progress first
    public CallbackTask(final Completion target, final int postSuccess) {
        this.kind = postSuccess;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                target.onSuccess();
                break;
            default:
                target.onProgress(1f);
                target.onSuccess();
                break;
        }
    }
}
