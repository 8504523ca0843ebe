package app.worker;

import java.util.concurrent.Executor;

import app.exec.TaskScheduler;
import app.time.Clock;

/**
 * Runs background work: the executor runs it, the scheduler times it, the store keeps it and the
 * clock tells the time it is due by.
 */
public final class WorkRunner extends app.response.ResponseValue {
	public final Executor executor;
	public final TaskScheduler scheduler;
	public final WorkStore store;
	public final Clock clock;

	public WorkRunner(Executor executor, TaskScheduler scheduler, WorkStore store, Clock clock) {
		this.executor = executor;
		this.scheduler = scheduler;
		this.store = store;
		this.clock = clock;
	}
}
