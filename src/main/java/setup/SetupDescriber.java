package setup;

import games.GameSettings;
import locale.Language;

/**
 * Tells a game's setup in words for the game's details: the setup itself, and the options that
 * the setup was started with. Either answer is null when there is nothing to tell.
 */
public interface SetupDescriber {

	/** The setup of the game in the given language; null when the game has none to tell. */
	String describe(GameSettings settings, Language language);

	/** The setup options of the game, abbreviated or in full; null when it has none. */
	String describeOptions(GameSettings settings, boolean abbreviated);
}
