package app.session;

/**
 * The screen that joins a session's game through the session client: the player picks a seat and
 * faction and enters the session's password.
 */
public final class JoinScreen {
	public final SessionClient client;

	public JoinScreen(SessionClient client) {
		this.client = client;
	}
}
