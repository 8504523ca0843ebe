package app.async;

/**
 * A callback for a job's result or failure: the completion under the name that its callers use
 * for it.
 *
 * @param <T> the type of the result.
 */
public abstract class ResultCallback<T> extends CompletionCallback<T> implements core.DoneCallback {

	/** A job that hands back no result is done (a save, a delete): reported as a plain success. */
	@Override
	public void onDone() {
		succeed();
	}
}
