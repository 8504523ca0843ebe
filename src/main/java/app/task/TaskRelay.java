package app.task;

import app.async.Completion;
import app.state.LoginCallback;

/**
 * Relays the outcome of a request to the callback waiting for it; kind 4 relays a login with
 * stored credentials to the boot's LoginCallback (target), in the game context given.
 */
public final class TaskRelay extends Completion<Object> {
    public final int kind;
    public final Object target;
    public final Object context;
    public final boolean flag;

    public TaskRelay(final int kind, final Object target, final Object context, final boolean flag) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void onSuccess(final Object result) {
        switch (kind) {
            case 4:
                ((LoginCallback) target).onSuccess(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(final Exception error) {
        switch (kind) {
            case 4:
                ((LoginCallback) target).onFailure(error);
                break;
            default:
                break;
        }
    }
}
