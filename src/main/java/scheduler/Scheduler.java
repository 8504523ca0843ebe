package scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the calling thread: on the shared background thread, one after the other in the
 * order they were submitted, or on a given executor.
 */
public final class Scheduler {

	private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "scheduler");
		thread.setDaemon(true);
		return thread;
	});

	private Scheduler() {
	}

	/**
	 * Runs the task on the background thread.
	 */
	public static void submit(Runnable task) {
		BACKGROUND.execute(task);
	}

	/**
	 * Runs the task on the given executor.
	 */
	public static void submit(Runnable task, Executor executor) {
		executor.execute(task);
	}
}
