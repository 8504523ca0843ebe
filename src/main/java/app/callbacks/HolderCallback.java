package app.callbacks;

/**
 * Receives the value a request returned, or the error it failed with.
 */
public interface HolderCallback {

	void success(Object value);

	void failure(Exception error);
}
