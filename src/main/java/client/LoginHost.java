package client;

/**
 * The host of a login screen: the login data (settings, stored credentials) that a login
 * changes.
 */
public class LoginHost {
	public final Object data;

	public LoginHost(Object data) {
		this.data = data;
	}
}
