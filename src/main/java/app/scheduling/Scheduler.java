package app.scheduling;

import java.util.concurrent.Executor;

import transport.factory.BackendRegistry;

/**
 * Runs the sends of billing events: each send is a task handed to the executor, so the caller
 * never waits for the transport, and goes to the backend that the registry holds under its name.
 */
public abstract class Scheduler {

	/** Where the send tasks run. */
	public final Executor executor;

	/** The backends that events are sent to, by name. */
	public final BackendRegistry backends;

	protected Scheduler(Executor executor, BackendRegistry backends) {
		this.executor = executor;
		this.backends = backends;
	}
}
