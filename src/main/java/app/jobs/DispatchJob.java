package app.jobs;

import app.async.Callback;
import app.async.Completion;
import app.boot.BootCallback;
import app.ids.Pair;
import app.task.TaskCallback;

/**
 * A step of a query that another query's result is carried into. Kind 6: the ranks of fetched
 * players arrive (owner is the TaskCallback of the players' query, data the players); the players
 * with their ranks, as a pair, or the failure go to the context that the ranking query reports to.
 */
public final class DispatchJob extends Callback<Object> {
    public final int kind;
    public final Object owner;
    public final Object data;

    public DispatchJob(int kind, Object owner, Object data, boolean unused) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 6:
                reportTo().onSuccess(new Pair(data, result));
                return;
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (kind) {
            case 6:
                reportTo().onFailure(error);
                return;
        }
    }

    /** Kind 6: the callback of the ranking query that the players were fetched for. */
    private Completion reportTo() {
        return (Completion) ((BootCallback) ((TaskCallback) owner).second).context;
    }
}
