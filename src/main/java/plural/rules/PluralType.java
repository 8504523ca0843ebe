package plural.rules;

import app.i18n.ActiveBundle;

import locale.AppLocale;

/**
 * The type of plural (CARDINAL, ORDINAL or RANGE)
 */
public enum PluralType {
    /**
     * cardinal(0, 1, 2, 3...)
     */
    CARDINAL("cardinal"),

    /**
     * Ordinal(first, second, third,...)
     */
    ORDINAL("ordinal"),

    RANGE("range"),
    ;

    public final String value;

    /**
     * The key is stored untranslated; toString translates it on each call.
     */
    PluralType(String key) {
        this.value = key;
    }

    /**
     * Uses the current locale, so the result can differ between calls.
     */
    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.INSTANCE.translate(value, locale);
    }
}
