package app.remote;

import app.async.CompletionCallback;

/**
 * A save that runs in the background: the job tells callback when the save is done, and reports
 * a failure through onFailure.
 */
public class PendingSave {
	/**
	 * The CompletionCallback told when the save is done.
	 */
	public final Object callback;

	public PendingSave(Object callback) {
		this.callback = callback;
	}

	/**
	 * Hands a failed save on to the callback.
	 */
	public void onFailure(Exception error) {
		((CompletionCallback) callback).onFailure(error);
	}
}
