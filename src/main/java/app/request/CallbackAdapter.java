package app.request;

import app.async.Callback;

/**
 * Passes the outcome of a request made over HTTP on to the callback that asked for it. Kind 1
 * serves a host ping: the reply is handed on as it came, and so are a failure and the progress.
 */
public final class CallbackAdapter extends Callback<Object> {
	public final Callback callback;
	public final int kind;

	public CallbackAdapter(Callback callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	public void onLoaded(Object result) {
		callback.succeed(result);
	}

	@Override
	public void onFailure(Exception error) {
		callback.fail(error);
	}

	@Override
	public void onProgress(float value) {
		callback.onProgress(value);
	}
}
