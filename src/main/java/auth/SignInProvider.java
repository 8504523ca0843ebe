package auth;

/**
 * A service that users sign in with: its name (shown in messages and sent with the token), the
 * client id of the game at the service and the scope that is asked for.
 */
public final class SignInProvider {
	public final String name;
	public final String clientId;
	public final String scope;

	public SignInProvider(String name, String clientId, String scope) {
		this.name = name;
		this.clientId = clientId;
		this.scope = scope;
	}
}
