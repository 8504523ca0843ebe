package app.i18n;

import app.client.GameSettings;

public abstract class ActiveBundle {

	public static Localizer current = Localizer.EMPTY_MODEL;

	/** The active source under the names that callers use; each call goes to {@link #current}. */
	public static final Localizer INSTANCE = Localizer.INSTANCE, instance = Localizer.INSTANCE;

	public static int cacheTtl = 0;

	public static boolean enabled = false;

	/**
	 * The cache TTL takes the language-limit percentage only when the limit is on, and 0
	 * otherwise.
	 */
	public static void setActive(Localizer source, GameSettings settings) {
		current = source;
		if (settings != null && settings.languageLimit) {
			cacheTtl = settings.languageLimitPercentage;
		} else {
			cacheTtl = 0;
		}
	}

	public static void apply(Localizer source, GameSettings settings) {
		setActive(source, settings);
	}
}
