package app.transfer;

import actor.Actor;
import app.async.ResultCallback;
import pulse.Pulse;
import app.server.ChildSyncTask;

/**
 * A transfer that a sync task hands to the host's executor; kind picks what owner is and how the
 * transfer runs.
 * <ul>
 * <li>27: owner is a local child session's sync task; the item goes to the actor in the name of
 * the session's remote participant, and the callback learns when it is done.</li>
 * </ul>
 */
public final class TransferTask implements Runnable {
	public final int kind;
	public final Object owner;
	public final ResultCallback callback;
	public final Actor actor;
	public final Pulse descriptor;

	public TransferTask(Object owner, ResultCallback callback, Actor actor, Pulse descriptor, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.callback = callback;
		this.actor = actor;
		this.descriptor = descriptor;
	}

	@Override
	public void run() {
		switch (kind) {
			default: {
				// 27: a failure on the executor reaches the callback instead of the executor.
				ChildSyncTask sync = (ChildSyncTask) owner;
				try {
					var remote = sync.session.getRemote();
					sync.submitOrder(callback, actor, descriptor, remote.key, remote.name);
				} catch (Exception e) {
					callback.onFailure(e);
				}
				return;
			}
		}
	}
}
