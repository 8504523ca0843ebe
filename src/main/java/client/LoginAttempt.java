package client;

/**
 * A login in progress: the login screen that started it, and the server's result once it has
 * answered (null until then). Readers cast both to the types they need.
 */
public final class LoginAttempt {
	public final Object screen;
	public Object result;

	public LoginAttempt(Object screen) {
		this.screen = screen;
	}
}
