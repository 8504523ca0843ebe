package auth;

import app.system.Market;

/**
 * The server's answer to a login through a sign-in provider: the market whose provider the user
 * signed in with, which becomes the login provider kept in the settings.
 */
public final class LoginResult {
	public final Market provider;

	public LoginResult(Market provider) {
		this.provider = provider;
	}
}
