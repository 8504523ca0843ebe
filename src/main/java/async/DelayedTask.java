package async;

/**
 * A task that runs once its delay has passed after it was scheduled.
 */
public abstract class DelayedTask implements Runnable {

	/** Milliseconds between scheduling and running. */
	public final long delay;

	/** A task that runs as soon as it is scheduled. */
	public DelayedTask() {
		this(0L);
	}

	public DelayedTask(long delay) {
		this.delay = delay;
	}
}
