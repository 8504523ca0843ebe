package app.task;

/**
 * Forwards the outcome and progress of a load to a ResultCallback.
 */
public final class ResultForwarder {
	public final ResultCallback delegate;

	public ResultForwarder(ResultCallback delegate) {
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
