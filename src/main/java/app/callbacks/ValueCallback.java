package app.callbacks;

/**
 * Receives the value that a load produced, or the error it failed with.
 */
public interface ValueCallback {

	void onResult(Object value);

	void onFailure(Exception error);

	/** The value under the name that request replies use for it. */
	default void onSuccess(Object value) {
		onResult(value);
	}
}
