/*
 * Relays a task's progress, failure and completion to a wrapped Callback, with kind choosing how
 * each is handled. Kinds 1 and 2 act as a first stage: on completion they hand the returned
 * TaskHolder a new task that reports through a kind-0 adapter on the same callback. Kind 0
 * finishes by opening a map.
 */
package app.boot;

import app.callback.CallbackTask;
import app.server.SyncTask;
import app.server.TaskHolder;
import app.vfs.VfsFile;
import game.assets.Info;
import game.persistence.SharedState;
import game.mission.Mission;
import app.async.Callback;
import async.ProgressCallback;

public final class CallbackAdapter extends ProgressCallback {

	public final Callback callback;
	public final int kind;

	public CallbackAdapter(Callback callback, int kind) {
		this.kind = kind;
		this.callback = callback;
	}

	private void skipProgress(float value) {
	}

	@Override
	public final void progress(float value) {
		// Kind 0 drops progress. Every other kind forwards a fifth of it, so 0.5 reaches the
		// callback as 0.1.
		switch (kind) {
		case 0:
			break;
		case 1:
			callback.progress(value * 0.2F);
			break;
		case 2:
			callback.progress(value * 0.2F);
			break;
		default:
			callback.progress(value * 0.2F);
		}
	}

	@Override
	public final void fail(Exception error) {
		// Every kind forwards the error unchanged.
		switch (kind) {
		case 0:
			callback.fail(error);
			break;
		case 1:
		case 2:
			callback.fail(error);
			break;
		default:
			callback.fail(error);
		}

	}

	@Override
	public final void complete(Object result) {
		switch (kind) {
		case 0:
			SyncTask sync = (SyncTask) result;
			StatePlay.openMapFromSave(callback, sync);
			break;
		case 1:
			TaskHolder holder = (TaskHolder) result;
			// The new adapter shares this callback, so the follow-up task's failure and completion
			// reach the same caller.
			CallbackAdapter adapter = new CallbackAdapter(callback, 0);
			CallbackTask task = new CallbackTask(17, holder, adapter, false);
			holder.task.initialize(task);
			break;
		case 2:
			holder = (TaskHolder) result;
			adapter = new CallbackAdapter(callback, 0);
			task = new CallbackTask(17, holder, adapter, false);
			holder.task.initialize(task);
			break;
		default:
			// The result must be an Info; its mission is copied under the Info's name, and the
			// copy's state locates the file used to start the request.
			Info info = (Info) result;
			String name = info.name;
			Mission spawnInfo = info.source.create(name);
			VfsFile file = SharedState.getInstance().getPathFor(spawnInfo.state);
			StateSaga.startRequest(callback, spawnInfo, file);
		}
	}
}
