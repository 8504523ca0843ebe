package app.adapters;

import app.remote.PendingSave;

/**
 * Hands the outcome of a job on to the callback that asked for it. Kind 3 is a bundle save run by
 * a BackgroundJob: its completion and its failure go to the callback.
 */
public final class CallbackAdapter extends PendingSave {
	public final int kind;

	public CallbackAdapter(Object callback, int kind) {
		super(callback);
		this.kind = kind;
	}
}
