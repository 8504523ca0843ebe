package app.callback;

import app.callbacks.BaseCallback;

/**
 * Callback of a task that reports success, progress, and its error; a failure is reported as
 * the error.
 */
public abstract class ErrorCallback extends BaseCallback implements ResultReceiver {

	public abstract void onError(Exception error);

	@Override
	public void onFailure(Exception error) {
		onError(error);
	}
}
