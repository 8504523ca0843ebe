package app.async;

/**
 * Receives the data that a request fetched, or the exception that ended it.
 *
 * @param <T> the type of the data.
 */
public interface DataCallback<T> {

	void onSuccess(T data);

	void onResult(T data);

	void onFailure(Exception error);
}
