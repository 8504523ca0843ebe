package app.request;

import app.auth.UserSession;
import app.session.SessionHost;

/**
 * A piece of work that a user session asks the platform to run on its main thread (kind 13: a
 * sync task's load); the callback is that work.
 */
public final class SessionRequest implements Runnable {
	public final UserSession session;
	public final SessionHost host;
	public final Runnable callback;
	public final int kind;
	public final byte flags;

	public SessionRequest(UserSession session, SessionHost host, Runnable callback, int kind, byte flags) {
		this.session = session;
		this.host = host;
		this.callback = callback;
		this.kind = kind;
		this.flags = flags;
	}

	@Override
	public final void run() {
		callback.run();
	}
}
