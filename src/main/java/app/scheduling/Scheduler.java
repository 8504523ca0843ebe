package app.scheduling;

import java.util.concurrent.Executor;

/**
 * Runs the sends of billing events: each send is a task handed to the executor, so the caller
 * never waits for the transport.
 */
public abstract class Scheduler {

	/** Where the send tasks run. */
	public final Executor executor;

	protected Scheduler(Executor executor) {
		this.executor = executor;
	}
}
