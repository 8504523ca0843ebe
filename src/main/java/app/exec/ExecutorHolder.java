package app.exec;

import java.util.concurrent.Executor;

/**
 * An executor that hands each task to the executor it holds; CallbackHub's provider hands out a
 * new one, over a single-thread executor, on each call.
 */
public final class ExecutorHolder implements Executor {
	public final Executor executor;

	public ExecutorHolder(Executor executor) {
		this.executor = executor;
	}

	@Override
	public void execute(Runnable task) {
		executor.execute(task);
	}
}
