package app.callback;

/**
 * Receives the result of a load: the loaded value, or the error that stopped it. Loaders name the
 * two calls differently (loaded/failed, result/error); each pair ends in the same two methods.
 */
public interface LoadCallback<T> {

	void onSuccess(T result);

	void onFailure(Exception error);

	default void onLoaded(T result) {
		onSuccess(result);
	}

	default void onResult(T result) {
		onSuccess(result);
	}

	default void onFailed(Exception error) {
		onFailure(error);
	}

	default void onError(Exception error) {
		onFailure(error);
	}
}
