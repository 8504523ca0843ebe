package app.profile2;

import app.session.Session;

/**
 * The head of a profile screen: the session of the viewer that the profile is shown to.
 */
public final class ProfileHeader {
	/** The viewer's session; null where the screen was opened without a context. */
	public Session session;

	public void setSession(Session session) {
		this.session = session;
	}
}
