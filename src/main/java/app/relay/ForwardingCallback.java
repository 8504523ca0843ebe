package app.relay;

import app.async.Callback;
import app.async.Completion;

/**
 * Forwards the result of a job, or its failure, to the callback that waits for it.
 */
public final class ForwardingCallback extends Callback<Object> {
    public final Completion<Object> target;

    public ForwardingCallback(Completion<Object> target) {
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        target.onSuccess(result);
    }

    @Override
    public void onFailure(Exception error) {
        target.onFailure(error);
    }
}
