package app.state;

import app.asset.ProgressCallback;
import app.async.Callback;

/**
 * Stands between a load of the boot and the loader's task that counts it (task): progress and
 * failure go to the task as they come, the result once it is made into what the boot needs;
 * kind tells the load.
 * <ul>
 * <li>0: the daemon.version file, loaded as text; the version is its text without the
 * surrounding white space.</li>
 * <li>1: a font file; the loaded font goes on as it is.</li>
 * </ul>
 */
public final class LoadCallback extends Callback<Object> {

	public final ProgressCallback task;
	public final int kind;

	public LoadCallback(ProgressCallback task, int kind) {
		this.task = task;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
		case 0:
			task.onResult(((String) result).trim());
			return;
		default:
			// 1
			task.onResult(result);
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		task.onFailure(error);
	}

	@Override
	public void onProgress(float progress) {
		task.onProgress(progress);
	}
}
