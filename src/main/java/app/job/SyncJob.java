package app.job;

import app.core.AppContext;
import app.game.GameSession;
import app.parse.TaskDispatcher;

/**
 * A job that the platform runs in step with the game loop (see app.platform.Platform.submit):
 * context and session are the client and the session that the job is for, and kind picks what it
 * does. Kind 12: the deferred join of a session; next is the dispatcher whose confirmation joins.
 */
public final class SyncJob implements Runnable {
	public final AppContext context;
	public final GameSession session;
	public final TaskDispatcher next;
	public final int kind;

	/**
	 * The trailing byte only selects this signature.
	 */
	public SyncJob(AppContext context, GameSession session, TaskDispatcher next, int kind, byte marker) {
		this.context = context;
		this.session = session;
		this.next = next;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (this.kind) {
			case 12:
				this.next.onConfirm();
				return;
			default:
				return;
		}
	}
}
