package app.callback;

/**
 * Receives the result of a load: the loaded value, or the error that stopped it. Loaders name the
 * two calls differently (loaded/failed, result/error); each pair ends in the same two methods.
 */
public interface LoadCallback {

	void onSuccess(Object result);

	void onFailure(Exception error);

	default void onLoaded(Object result) {
		onSuccess(result);
	}

	default void onResult(Object result) {
		onSuccess(result);
	}

	default void onFailed(Exception error) {
		onFailure(error);
	}

	default void onError(Exception error) {
		onFailure(error);
	}
}
