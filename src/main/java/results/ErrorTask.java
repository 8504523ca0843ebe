package results;

import app.ui12.ActionCallback;

/**
 * Hands a failure to its callback on the main thread (kind 18), where the callback may touch the
 * screens.
 */
public final class ErrorTask implements Runnable {
	public final ActionCallback owner;
	public final Exception error;
	public final int kind;

	public ErrorTask(ActionCallback owner, Exception error, int kind) {
		this.owner = owner;
		this.error = error;
		this.kind = kind;
	}

	@Override
	public final void run() {
		owner.postFailure(error);
	}
}
