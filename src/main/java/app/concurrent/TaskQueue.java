package app.concurrent;

import app.async.Priority;

/**
 * The priorities of queued background tasks, under the name that the task's caller uses.
 */
public final class TaskQueue {

	/** The usual priority. */
	public static final Priority STD = Priority.STD;

	private TaskQueue() {
	}
}
