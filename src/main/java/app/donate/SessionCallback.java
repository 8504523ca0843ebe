package app.donate;

import app.editor.EditorCallback;
import app.parse.TaskDispatcher;

/**
 * Told the outcome of a session join that a dispatcher deferred through a sync job; kind picks
 * where it goes. Kind 18: the dispatcher (owner) was made by the dispatcher that asked for the
 * join, and the outcome is handed on to the callback that the asking dispatcher carries (its
 * first), as a cancel of the deferred join hands on null.
 */
public final class SessionCallback implements EditorCallback {
    public final TaskDispatcher owner;
    public final int kind;

    public SessionCallback(TaskDispatcher owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (this.kind) {
            case 18:
            default: {
                TaskDispatcher asking = (TaskDispatcher) this.owner.owner;
                ((EditorCallback) asking.first).onResult(result);
                return;
            }
        }
    }
}
