package app.action;

import app.async.Callback;
import app.async.Completion;
import app.callback4.ResultCallback;
import app.collect.ObjectList;
import app.task.FailureHandler;
import app.time.DateTime;
import media.discovery.GameSession;

/**
 * The step of a request that follows a ResultCallback (owner); kind tells which.
 * <ul>
 * <li>3: a game session's match was refreshed (owner: the ResultCallback of kind 11, whose owner
 * is the session) and its room told of it; the callbacks that waited on the session then
 * complete, or fail as the ResultCallback fails them.</li>
 * <li>11: records were requested from a mail sync (owner: the ResultCallback of kind 20, whose
 * owner is the FailureHandler of the request); the outcome goes to that handler.</li>
 * </ul>
 */
public final class CallbackTask extends Callback<Object> {

	public final Object owner;
	public final int kind;

	public CallbackTask(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		switch (kind) {
		case 3: {
			GameSession session = (GameSession) ((ResultCallback) owner).owner;
			ObjectList waiting;
			// The waiting list is taken under the lock and completed outside it, so callers that
			// wait from now on start a new refresh.
			synchronized (session.lock) {
				waiting = session.pendingTask;
				session.pendingTask = null;
				session.lastUpdate = DateTime.currentMillis();
				session.ready = true;
			}
			if (waiting != null) {
				for (int i = 0; i < waiting.size; i++) {
					((Completion) waiting.get(i)).onSuccess();
				}
			}
			return;
		}
		default:
			// 11
			((FailureHandler) ((ResultCallback) owner).owner).onSuccess();
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		case 3:
			((ResultCallback) owner).onFailure(error);
			return;
		default:
			// 11
			((FailureHandler) ((ResultCallback) owner).owner).onFailure(error);
			return;
		}
	}
}
