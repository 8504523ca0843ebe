package app.film;

import app.async.Completion;
import app.callback.LoadCallback;
import app.load.ResultListener;

/**
 * Passes the outcome of a pict or sound load on to a completion (kind 4: the handler of a
 * proxy's fetch): the loaded value on success, the exception on failure.
 */
public class CallbackBase extends ResultListener {

	public final Object callback;
	public final int kind;

	public CallbackBase(Object callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	public void onResult(Object result) {
		onSuccess(result);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object result) {
		((Completion<Object>) callback).onSuccess(result);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onFailure(Exception error) {
		((Completion<Object>) callback).onFailure(error);
	}
}
