package app.pending;

import app.collect.ByteBuffer2;

/**
 * A translation that a translator is writing: the key it is written for and, once the first
 * text arrives, the session that holds the text until it is stored.
 */
public final class PendingTranslation {
	public final PendingUserKey key;
	/** Null until the first text arrives. */
	public PendingSession session;

	public PendingTranslation(PendingUserKey key) {
		this.key = key;
	}

	/** Stores the session under its key in the sessions that the language module keeps. */
	public void apply(ByteBuffer2 sessions) {
		if (session != null) {
			sessions.put(session.node, session);
		}
	}
}
