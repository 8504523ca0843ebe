package i18n;

import app.i18n.Localizer;
import locale.AppLocale;

/**
 * The names of scenarios in the app's languages: the text that the language bundles hold under a
 * scenario's key.
 */
public final class ScenarioNames {

	public static final ScenarioNames INSTANCE = new ScenarioNames();

	private ScenarioNames() {
	}

	/**
	 * The name of the scenario with the key in the locale, or null where the bundles have none.
	 */
	public String get(String key, AppLocale locale) {
		return key == null ? null : Localizer.INSTANCE.lookup(key, locale);
	}
}
