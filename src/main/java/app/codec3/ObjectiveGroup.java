package app.codec3;

import app.prefs.Preferences;

/**
 * The group that an objective link belongs to, with the settings that its events are shown
 * with: the preferences whose region decides which features an event offers.
 */
public final class ObjectiveGroup {
	public final Settings settings = new Settings();

	public static final class Settings {
		public final Preferences preferences = new Preferences();
	}
}
