package app.options;

import app.setup.GameOptions;

/**
 * Told the game options that the player confirmed in the options page: the page edits a copy, so
 * the caller's options change only when it takes the copy handed here.
 */
public interface OptionsCallback {
	void onOptions(GameOptions options);
}
