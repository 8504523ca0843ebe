package app.task;

import app.async.Callback;
import app.gameui.Label;

/**
 * Carries the outcome of a binary update on (kind 18) while the scenario file is opened again:
 * once the file is open, or failed to open, the update's progress label stops and the outcome is
 * reported, the open's own failure taking the place of the update's result.
 */
public final class ErrorTask extends Callback<Object> {
	public final FailureHandler owner;
	public final Exception error;
	public final int kind;

	public ErrorTask(FailureHandler owner, Exception error, int kind) {
		this.owner = owner;
		this.error = error;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		((Label) owner.context).hide();
		FailureHandler.onBinaryUpdated(error);
	}

	@Override
	public void onFailure(Exception failure) {
		((Label) owner.context).hide();
		FailureHandler.onBinaryUpdated(failure);
	}
}
