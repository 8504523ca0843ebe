package app.async;

/**
 * A request's step that hands its outcome on to the callback that waits for it (target); kind
 * tells the request.
 * <ul>
 * <li>26: the number of packs pending on the pack store; the count, or the error, goes to the
 * target.</li>
 * </ul>
 */
public final class CallbackTask extends Callback<Object> {

	public final Completion<Object> target;
	public final int kind;

	@SuppressWarnings("unchecked")
	public CallbackTask(Completion<?> target, int kind) {
		this.target = (Completion<Object>) target;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
		default:
			// 26
			target.onSuccess(result);
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 26
			target.onFailure(error);
			return;
		}
	}
}
