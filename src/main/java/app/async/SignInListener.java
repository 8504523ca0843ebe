package app.async;

/**
 * Told the outcome of a sign-in: the identity token it produced, or why it failed.
 */
public interface SignInListener {

	void onToken(String idToken);

	void onFailure(Exception error);
}
