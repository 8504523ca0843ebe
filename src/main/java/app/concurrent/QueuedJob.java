package app.concurrent;

/**
 * A job that waits in a queue to run in the background; once it has run, its queue is told on the
 * main thread (ActionTask kind 14), so that it can drop the job and start the next one.
 */
public final class QueuedJob {

	/** The queue that a job waits in; complete is called on the main thread when the job has run. */
	public interface Queue {
		void complete(QueuedJob job);
	}

	/** The queue that this job belongs to. */
	public final Queue queue;

	public QueuedJob(final Queue queue) {
		this.queue = queue;
	}
}
