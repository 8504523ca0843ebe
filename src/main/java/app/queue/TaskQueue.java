package app.queue;

/**
 * A queue that runs posted tasks one after another on its own thread, such as the main thread's.
 */
public interface TaskQueue {

	/** Queues the task to run on this queue's thread. */
	void post(Runnable task);
}
