package dispatch;

import app.async.Callback;

/**
 * Hands a job's outcome on, chosen by kind: 3 tells every callback of an array (the callbacks
 * that waited for the same job), 10 tells the one callback it wraps (the save that finishes a
 * balance update).
 */
public final class CallbackDispatcher extends Callback<Object> {

	public final Object target;
	public final int kind;

	public CallbackDispatcher(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		if (kind == 3) {
			for (Callback<?> callback : (Callback<?>[]) target) {
				callback.onSuccess();
			}
		} else {
			((Callback<?>) target).onSuccess();
		}
	}

	@Override
	public void onFailure(Exception error) {
		if (kind == 3) {
			for (Callback<?> callback : (Callback<?>[]) target) {
				callback.onFailure(error);
			}
		} else {
			((Callback<?>) target).onFailure(error);
		}
	}
}
