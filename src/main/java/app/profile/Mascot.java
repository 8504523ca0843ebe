/*
 * Holds the single mascot kind, SKULL; toString translates a fixed label for the current locale on
 * every call.
 */
package app.profile;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Enumeration of mascot types.
 */
public enum Mascot {

    SKULL;

    // Global -----------------------------------------------------------------

    public static final Mascot[] all = values();

    // Instance ---------------------------------------------------------------

    @Override
    public final String toString() {
        AppLocale l = AppLocale.getCurrent();
        return ActiveBundle.instance.translate("Skull[i18n]: Skull", l);
    }

}
