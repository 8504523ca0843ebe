package app.async;

import app.asset.Loader;

/**
 * A request counted on a loader: its result or failure is reported to the loader, so the
 * loader knows when all its requests are finished.
 */
public final class PendingRequest extends Completion<Object> {

	public final Loader loader;

	public PendingRequest(Loader loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(Object result) {
		this.loader.onFinish(result);
	}

	@Override
	public void onFailure(Exception error) {
		this.loader.onFailure(error);
	}
}
