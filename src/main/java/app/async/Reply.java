package app.async;

import app.result.ResultHandler;

/**
 * Receives the reply to a request, or the exception that ended it.
 *
 * @param <T> the type of the reply.
 */
public abstract class Reply<T> implements ResultHandler<T> {

	/** Called with the reply. */
	public abstract void onResult(T reply);

	/** Same as {@link #onResult}. */
	@Override
	public void onSuccess(T reply) {
		onResult(reply);
	}

	/** Called with the exception that ended the request. */
	public abstract void onFailure(Exception error);

	/** Reports an error that ended the request before a reply came; same as {@link #onFailure}. */
	public void reportError(Exception error) {
		onFailure(error);
	}
}
