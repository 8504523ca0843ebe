package app.feedback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.time.DateTime;

/**
 * What the review prompt goes by: when the app was first used, how often it was launched and how
 * many times a review was asked for. Kept in the application's "review" preferences.
 */
public final class ReviewStats {

	private static final String PREFERENCES = "review";

	public DateTime firstUse;
	public long launches;
	public int prompts;

	/**
	 * Reads the stored values; a first use that was never stored is now.
	 */
	public ReviewStats() {
		Preferences stored = Gdx.app.getPreferences(PREFERENCES);
		firstUse = new DateTime(stored.getLong("firstUse", System.currentTimeMillis()));
		launches = stored.getLong("launches", 0L);
		prompts = stored.getInteger("prompts", 0);
	}

	/**
	 * Stores the values.
	 */
	public void save() {
		Preferences stored = Gdx.app.getPreferences(PREFERENCES);
		stored.putLong("firstUse", firstUse.millis);
		stored.putLong("launches", launches);
		stored.putInteger("prompts", prompts);
		stored.flush();
	}
}
