package session;

/**
 * The session that a game is set up in: host is the player hosting it (null for a game that no one
 * hosts), details what the session says about itself.
 */
public final class SessionInfo {
	public final Object host;
	public final SessionDetails details;

	public SessionInfo(Object host, SessionDetails details) {
		this.host = host;
		this.details = details;
	}
}
