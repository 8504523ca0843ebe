package app.setup;

/**
 * Acts on the text that a setup screen submits, starting the session that the screen set up.
 */
public interface SetupAction {
	void onSubmit(String text);
}
