package app.rpc;

import app.async.Callback;
import app.async.Completion;

/**
 * The callback of a request to the server; kind says what it hands the outcome on to:
 * <ul>
 * <li>19: an upload of a save (request) that app.server.SyncTask.writeSave opens; the outcome,
 * the progress on the way included, goes to the save's continuation (target).</li>
 * </ul>
 */
public final class RpcTask extends Callback<Object> {
	public final int kind;
	public final Object target;
	public final Object request;

	public RpcTask(Object target, Object request, int kind) {
		this.kind = kind;
		this.target = target;
		this.request = request;
	}

	@Override
	public void onSuccess(Object result) {
		((Completion<Object>) target).succeed(result);
	}

	@Override
	public void onFailure(Exception error) {
		((Completion<Object>) target).fail(error);
	}

	@Override
	public void onProgress(float value) {
		((Completion<Object>) target).onProgress(value);
	}
}
