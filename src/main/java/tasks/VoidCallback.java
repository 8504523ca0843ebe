package tasks;

import app.async.Completion;
import core.DoneCallback;

/**
 * A callback told when a job that gives no result completes ({@link #succeed()}) or fails: the
 * completion under the name that the sessions use for it, and a {@link DoneCallback} that
 * sessions hand the end of a save or delete to.
 */
public abstract class VoidCallback extends Completion<Void> implements DoneCallback {

    @Override
    public void onDone() {
        succeed();
    }
}
