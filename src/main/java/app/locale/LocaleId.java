package app.locale;

import locale.AppLocale;

/**
 * Identifies the locale texts are looked up for; AppLocale is the one the app uses.
 */
public interface LocaleId {
    /**
     * The locale of the app at present.
     */
    static LocaleId getCurrent() {
        return AppLocale.getCurrent();
    }
}
