package app.scheduling;

import java.util.concurrent.Executor;

/**
 * The scheduler of billing sends as the providers of app.client.DownloadQueue hand out its parts:
 * the executor (settings), the backend registry (client), the worker and the two stores.
 */
public final class ResponseData extends Scheduler {

	public final Object client;

	public final Object worker;

	public final Object store;

	public final Object cache;

	public ResponseData(Object settings, Object client, Object worker, Object store, Object cache) {
		super((Executor) settings);
		this.client = client;
		this.worker = worker;
		this.store = store;
		this.cache = cache;
	}
}
