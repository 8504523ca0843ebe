package app.async;

/**
 * Receives the outcome of a purchase flow: the result once it succeeded, or the error.
 */
public interface MapActions {

	void onResult(Object result);

	void onFailure(Exception error);
}
