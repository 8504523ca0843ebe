package app.prefs;

import java.util.Locale;

import app.options.UserOptions;
import locale.AppLocale;

/**
 * The player's preferences: the region the player plays from, and the user options that the
 * whole program shares.
 */
public final class Preferences {
	private static UserOptions options;

	/** Country code of the player's region, as "US"; empty when unknown. */
	public String region;

	/** The locale that the player chose; null until one is chosen, and the machine's is used. */
	public AppLocale locale;

	/** Preferences for the region of the machine's locale. */
	public Preferences() {
		this(Locale.getDefault().getCountry());
	}

	public Preferences(String region) {
		this.region = region != null ? region : "";
	}

	/** The user options, created on first use. */
	public static synchronized UserOptions options() {
		if (options == null) {
			options = new UserOptions();
		}
		return options;
	}

	/** The locale that the player chose, or null. */
	public AppLocale getLocale() {
		return locale;
	}
}
