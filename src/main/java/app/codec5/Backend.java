/*
 * Two-value enum shown to users as its label, localized in whatever locale is current when
 * toString runs.
 */
package app.codec5;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum Backend {
    DB("DB"),
    IO("IO");

    /**
     * values() returns a new array on every call, while ALL keeps one shared array.
     */
    public static final Backend[] ALL = values();

    public final String label;

    private Backend(final String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        final AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.INSTANCE.localize(this.label, locale);
    }
}
