package app.state;

import app.time.Timestamp;

/**
 * The state of a signed-in user session (UserSession.state) that the pack loader watches: when
 * the session's packs last changed. Reads and writes hold the lock.
 */
public final class SessionState {

	public final Object lock = new Object();

	/** When the session's packs last changed; null until they have. */
	public Timestamp lastModified;
}
