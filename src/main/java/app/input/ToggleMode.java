/*
 * Three on/off choices, each with a stored key and a translatable label; VALUES caches the
 * constant array.
 */
package app.input;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum ToggleMode {

    DISABLE("disable", "disabled[i18n]: disabled"),
    ENABLED("enabled", "enabled[i18n]: enabled"),
    ENABLED_FULLSCREEN("enabledFS", "enabledInFullscreen[i18n]: enabled in Fullscreen");

    public static final ToggleMode[] VALUES = values();

    public final String key;
    public final String label;

    ToggleMode(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public String toString() {
        // Prints the label, not the key, translated through the active bundle for the current
        // locale.
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.current.format(this.label, locale);
    }

}
