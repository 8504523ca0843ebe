package i18n;

import app.i18n.Localizer;
import locale.AppLocale;
import locale.LocaleHolder;

/**
 * Translates "Key[i18n]: Default text" literals for a given locale, through the app's texts
 * ({@link Localizer#INSTANCE}).
 */
public final class Translations {

	public static final Translations INSTANCE = new Translations();

	private Translations() {
	}

	/**
	 * The text of a literal in the locale; AppLocale is the only locale the app has.
	 */
	public String translate(String text, LocaleHolder locale) {
		return Localizer.INSTANCE.translate(text, (AppLocale) locale);
	}
}
