package app.async;

/**
 * A step in a chain of callbacks: it hands success, failure and progress on to the next callback,
 * so a job can report through it without knowing who waits at the end.
 */
public final class GraphNode extends ProgressCallback {
	public final callback.ProgressCallback next;

	public GraphNode(callback.ProgressCallback next) {
		this.next = next;
	}

	@Override
	public void onSuccess() {
		next.onSuccess();
	}

	@Override
	public void onError(Exception error) {
		next.onFailure(error);
	}

	@Override
	public void onProgress(float progress) {
		next.onProgress(progress);
	}
}
