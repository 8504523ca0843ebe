package app.loading;

import app.asset.Holder;
import app.asset.ProgressCallback;
import app.i18n.Localizer;
import locale.AppLocale;
import locale.Language;

/**
 * Starts the loads that the app runs in the background of a task runner's scope.
 */
public final class Loaders {

	/**
	 * Starts loading the messages of the language; the holder is filled once they have loaded. A
	 * null language loads the default messages.
	 */
	public static Holder loadLanguage(ProgressCallback callback, Language language) {
		return Localizer.load(callback, (AppLocale) language);
	}
}
