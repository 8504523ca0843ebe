package app.session;

import app.async.Completion;
import app.callback4.ResultCallback;
import app.collect.ObjectList;
import media.discovery.GameSession;
import media.discovery.RoomController;

/**
 * Loads a session's game before the session is opened: the callback waits with the session's
 * other waiters, and only the first waiter starts the load from the room's game client.
 */
public final class SessionLoader {

	public final GameSession session;

	public SessionLoader(GameSession session) {
		this.session = session;
	}

	/** Adds the callback to the session's waiters and starts the load if none runs yet. */
	public void start(Completion<Object> callback) {
		GameSession session = this.session;
		boolean first;
		synchronized (session.lock) {
			ObjectList pending = session.pendingTask;
			first = pending == null;
			if (first) {
				pending = new ObjectList(2, true);
			}
			pending.add(callback);
			session.pendingTask = pending;
		}
		if (first) {
			RoomController host = session.parent.host;
			host.gameEnrol.schedule(new ResultCallback(session, 11), Long.MAX_VALUE, session.match.gameKey, false);
		}
	}
}
