package app.tasks;

import app.asset.ProgressCallback;
import app.async.Callback;

/**
 * Reply of a room's store that a join state is followed by; kind picks the branch and fixes what
 * first, second and third hold.
 * <ul>
 * <li>15: the play enrolments of a room (first) polled under a scope (second); they go to the
 * loader's request (third), which fills its holder and counts the request as done.</li>
 * </ul>
 */
public final class StateTask extends Callback {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The trailing boolean only selects this signature.
     */
    public StateTask(Object first, Object second, Object third, int kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 15:
            default:
                ((ProgressCallback) third).onResult(result);
                return;
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (kind) {
            case 15:
            default:
                ((ProgressCallback) third).onFailure(error);
                return;
        }
    }
}
