package o0;

import app.asset.Loader;
import app.async.CompletionCallback;
import tasks.TaskListener;

/**
 * One request of a loader stage that a task finishes instead of a file load, such as applying a
 * skin once its images are loaded: the stage counts the request when the set is added, and the
 * task reports it done or failed here, as a task listener or as a completion (the outcome dialog's
 * StoreTask calls complete).
 */
public final class ChainedSet extends CompletionCallback<Object> implements TaskListener {
	public final Loader loader;

	public ChainedSet(Loader loader) {
		this.loader = loader;
	}

	@Override
	public void onDone() {
		this.loader.onFinish(null);
	}

	@Override
	public void onSuccess() {
		onDone();
	}

	@Override
	public void onFailure(Exception error) {
		this.loader.onFailure(error);
	}
}
