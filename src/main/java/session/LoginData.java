package session;

import app.account.UserId;
import app.ui2.LoginComponent;

/**
 * What a login was made with: the id of the user signed in under it, and the login component
 * whose client settings keep the login provider and the stored credentials.
 */
public final class LoginData {

	/** The signed-in user; null before the login completes. */
	public UserId userId;

	/** The login component that holds the client's settings. */
	public LoginComponent settings;

	public LoginData(LoginComponent settings) {
		this.settings = settings;
	}
}
