package app.i18n;

import app.client.GameSettings;

public abstract class ActiveBundle {

	public static Localizer current = Localizer.EMPTY_MODEL;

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
}
