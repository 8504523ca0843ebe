package app.scheduling;

/**
 * What a response is handled with: the settings, the client, the worker and the two stores that
 * the providers of app.client.DownloadQueue hand out.
 */
public final class ResponseData {

	public final Object settings;

	public final Object client;

	public final Object worker;

	public final Object store;

	public final Object cache;

	public ResponseData(Object settings, Object client, Object worker, Object store, Object cache) {
		this.settings = settings;
		this.client = client;
		this.worker = worker;
		this.store = store;
		this.cache = cache;
	}
}
