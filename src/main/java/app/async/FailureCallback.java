package app.async;

/**
 * Told that a job failed.
 */
public interface FailureCallback {

	void onFailure(Exception error);

	/** Same as {@link #onFailure(Exception)}. */
	void fail(Exception error);
}
