package app.worker;

import app.collect.ObjectList;
import app.task.Task;
import tasks.TaskListener;

/**
 * A fixed number of worker threads that run the submitted tasks in the order they came: workers
 * holds the queued tasks and callbacks the listener of each, at the same index; both are changed
 * under lock. A task that ends well tells its listener onSuccess, a task that throws tells it
 * onFailure. Once disposed is set, the threads end and nothing more is run.
 */
public final class WorkerPool {
	public final Object lock = new Object();
	/** Queued tasks, oldest first. */
	public final ObjectList workers = new ObjectList(16, true);
	/** The listener of each queued task, at the task's index. */
	public final ObjectList callbacks = new ObjectList(16, true);
	/** The pool's threads. */
	public final ObjectList threads;
	public volatile boolean disposed;

	public WorkerPool(int threadCount) {
		this.threads = new ObjectList(threadCount, true);
		for (int i = 0; i < threadCount; i++) {
			Thread thread = new Thread(this::work, "Worker Pool #" + i);
			thread.setDaemon(true);
			this.threads.add(thread);
			thread.start();
		}
	}

	/** One thread's loop: takes the oldest task and runs it, until the pool is disposed. */
	private void work() {
		while (!this.disposed) {
			Task job = null;
			TaskListener callback = null;
			synchronized (this.lock) {
				if (this.workers.size() > 0) {
					job = (Task) this.workers.removeIndex(0);
					callback = (TaskListener) this.callbacks.removeIndex(0);
				} else {
					// Tasks are queued without a notify, so an idle thread looks again every 10 ms.
					try {
						this.lock.wait(10L);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			if (job != null) {
				try {
					job.run();
				} catch (Exception e) {
					callback.onFailure(e);
					continue;
				}
				callback.onSuccess();
			}
		}
	}
}
