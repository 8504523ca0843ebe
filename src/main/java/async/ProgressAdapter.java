package async;

/**
 * Hands the outcome of a task that reports success, failure and progress on to a
 * {@link ProgressCallback}: progress as it comes, success as a completion without a result.
 */
public final class ProgressAdapter extends callback.ProgressCallback implements callback.TaskCallback {
	public final ProgressCallback target;

	public ProgressAdapter(ProgressCallback target) {
		this.target = target;
	}

	@Override
	public void onSuccess() {
		target.complete(null);
	}

	@Override
	public void onFailure(Exception error) {
		target.fail(error);
	}

	@Override
	public void onProgress(float progress) {
		target.progress(progress);
	}
}
