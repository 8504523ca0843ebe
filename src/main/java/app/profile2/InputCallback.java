package app.profile2;

/**
 * Hears the text that an input dialog was confirmed with.
 */
public interface InputCallback {
	void onInput(String input);
}
