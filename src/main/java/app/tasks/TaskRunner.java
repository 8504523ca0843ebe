package app.tasks;

import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ResultSink;
import app.async.Completion;

/**
 * Runs a group of loads and then a task: each load started in its scope counts, and the task
 * posted to it runs once every load has finished (with the failures, if any).
 */
public final class TaskRunner {
    /** Counts the loads and calls the posted task when they are done. */
    public final AsyncLoader loader;

    public TaskRunner(AsyncLoader loader) {
        this.loader = loader;
    }

    /** A new runner with no loads yet. */
    public static TaskRunner get() {
        return new TaskRunner(AsyncLoader.create());
    }

    /** Starts counting one more load; its result goes to the sink, which may be null. */
    public ProgressCallback scope(ResultSink sink) {
        return loader.newLoad(sink);
    }

    /** Whether loads of this runner are still running: some started load has not finished. */
    public boolean isBusy() {
        return loader.getFinishedCount() < loader.getRequestCount() || !loader.isComplete();
    }

    /** The task to run once every load of this runner has finished (at most one task). */
    public void post(Completion task) {
        loader.setCallDone(task);
    }
}
