package app.steps;

import app.async.Completion;
import app.context.UserContext;
import app.session.Continuation;
import app.task.Task;
import media.discovery.GameSession;

/**
 * A step of opening a session for a user (see app.server.SyncTask.open); kind picks the step.
 * Kind 17 runs on the session's own queue, for a session that needs no loading: the caller's task
 * goes on. Kind 18 is told when the session has loaded, and hands that on to the continuation that
 * finishes the open.
 */
public final class SessionTask extends Completion<Object> {
	public final int kind;
	public final GameSession session;
	public final UserContext user;
	/** The caller's task (kind 17) or the continuation (kind 18). */
	public final Object next;

	/** Kind 17: the session opens on its queue, then the task runs. */
	public SessionTask(UserContext user, GameSession session, Task next, int kind) {
		this.kind = kind;
		this.user = user;
		this.session = session;
		this.next = next;
	}

	/** Kind 18: the session is loaded first, then the continuation opens it. */
	public SessionTask(GameSession session, UserContext user, Continuation next, int kind) {
		this.kind = kind;
		this.session = session;
		this.user = user;
		this.next = next;
	}

	@Override
	public void onSuccess(Object result) {
		switch (this.kind) {
		case 18:
			((Continuation) this.next).onSuccess(result);
			return;
		default:
			((Task) this.next).run();
		}
	}

	/** Posted on the session's queue: the step runs. */
	@Override
	public void run() {
		onSuccess(null);
	}

	@Override
	public void onFailure(Exception error) {
		switch (this.kind) {
		case 18:
			((Continuation) this.next).onFailure(error);
			return;
		default:
			((Task) this.next).fail(error);
		}
	}
}
