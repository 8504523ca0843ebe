package tasks;

import app.async.Completion;

/**
 * A callback told when a job that gives no result completes ({@link #succeed()}) or fails: the
 * completion under the name that the sessions use for it.
 */
public abstract class VoidCallback extends Completion<Void> {
}
