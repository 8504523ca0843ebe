package store;

import app.avatar2.ResultHandler;
import async.ErrorListener;

/**
 * Hands the error of a step on to the handler that started it (see app.avatar2.ResultHandler:
 * kind 14 for a pack's upload request, 15 for the parse of a pack's data), which reports it as a
 * failure of its own job.
 */
public final class ErrorForwarder implements ErrorListener {
	public final ResultHandler owner;
	public final int kind;

	public ErrorForwarder(ResultHandler owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onError(Exception error) {
		this.owner.onFailure(error);
	}
}
