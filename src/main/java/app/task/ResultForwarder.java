package app.task;

/**
 * Forwards the outcome and progress of a load to a callback.
 */
public final class ResultForwarder {
	public final app.async.Completion delegate;

	public ResultForwarder(app.async.Completion delegate) {
		this.delegate = delegate;
	}

	public final void complete() {
		delegate.onSuccess();
	}

	public final void fail(Exception error) {
		delegate.fail(error);
	}

	public final void progress(float progress) {
		delegate.onProgress(progress);
	}
}
