package app.async;

/**
 * Watches a load: told of its progress, and then of what was loaded or of the exception that
 * ended it.
 *
 * @param <T> the type of what is loaded.
 */
public interface LoadObserver<T> {

	void onSuccess(T loaded);

	void onError(Exception error);

	void onProgress(float progress);
}
