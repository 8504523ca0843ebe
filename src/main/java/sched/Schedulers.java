package sched;

import app.queue.TaskQueue;
import async.MainThread;
import scheduler.Scheduler;

/**
 * The shared queues that work is posted to.
 */
public final class Schedulers {

	/** The app's main thread: tasks run at the start of its next frame. */
	public static final TaskQueue MAIN = MainThread.get();

	/** The shared background thread: tasks run one after another off the main thread. */
	public static final TaskQueue DEFAULT = Scheduler::submit;

	private Schedulers() {
	}
}
