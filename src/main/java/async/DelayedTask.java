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

	/**
	 * Schedules the task: it runs on the main thread once the given seconds and its own delay
	 * have passed, on the next frame when both are zero.
	 */
	public final void start(float seconds) {
		long wait = this.delay + (long) (seconds * 1000.0F);
		if (wait <= 0L) {
			app.platform.Platform.get().post(this);
			return;
		}
		com.badlogic.gdx.utils.Timer.schedule(new com.badlogic.gdx.utils.Timer.Task() {
			@Override
			public void run() {
				DelayedTask.this.run();
			}
		}, wait / 1000.0F);
	}
}
