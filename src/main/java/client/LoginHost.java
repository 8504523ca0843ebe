package client;

/**
 * The host of a login screen: the login data (settings, stored credentials) that a login
 * changes. app.editor2.Dispatcher, the host that LoginScreen holds, is one.
 */
public class LoginHost {
	/** The login data (a session.LoginData); unset until the screen's host is given one. */
	public Object data;

	public LoginHost() {
	}

	public LoginHost(Object data) {
		this.data = data;
	}
}
