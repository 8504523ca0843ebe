package app.options;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The user options that the whole program shares, kept in the application's "options"
 * preferences: visited is set once the player has opened the designer. notifyChanged stores
 * them.
 */
public final class UserOptions {

	private static final String PREFERENCES = "options";

	public boolean visited;

	/**
	 * Reads the stored options; without a running application they start unset.
	 */
	public UserOptions() {
		if (Gdx.app != null) {
			Preferences stored = Gdx.app.getPreferences(PREFERENCES);
			visited = stored.getBoolean("visited", false);
		}
	}

	/**
	 * Stores the options after a change.
	 */
	public void notifyChanged() {
		if (Gdx.app != null) {
			Preferences stored = Gdx.app.getPreferences(PREFERENCES);
			stored.putBoolean("visited", visited);
			stored.flush();
		}
	}
}
