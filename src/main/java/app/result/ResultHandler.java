package app.result;

/**
 * Receives the value that a request fetched, or the exception that ended it.
 *
 * @param <T> the type of the value.
 */
public interface ResultHandler<T> {

	void onSuccess(T value);

	void onFailure(Exception error);
}
