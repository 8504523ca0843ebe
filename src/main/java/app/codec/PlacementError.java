/*
 * Lists the reasons a unit cannot be placed. Each reason keeps a message key with its default text
 * and translates it only when it is displayed.
 */
package app.codec;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Reasons for failing to place a unit.
 */
public enum PlacementError {
    // "LocationHidden"
    VIEW("LocationHidden[i18n]: Location Hidden"),

    // "BadLocation"
    USED("BadLocation[i18n]: Bad Location"),

    // "Outside"
    OVER("Outside[i18n]: Outside"),

    // "Blocked"
    BLOC("Blocked[i18n]: Blocked"),

    // "GroundMismatch"
    TURF("GroundMismatch[i18n]: Ground Mismatch"),

    // "DistanceToBeach"
    DIST("DistanceToBeach[i18n]: Distance to Beach"),

    // "NoResource"
    MINE("NoResource[i18n]: No Resource"),

    // "CavePlacing"
    CAVE("CavePlacing[i18n]: Cave Placing");

    /**
     * values() builds a new array on each call, so ALL keeps one shared copy.
     */
    public static final PlacementError[] ALL = values();

    public final String message;

    public String cachedText = null;

    public AppLocale cachedLocale = null;

    PlacementError(final String baseError) {
        this.message = baseError;
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        // The locale objects are compared by identity, so the text is translated again only when
        // the current locale object changes; otherwise the cached text is reused.
        if (locale != cachedLocale) {
            cachedText = ActiveBundle.current.translate(message, locale);
            cachedLocale = locale;
        }
        return cachedText;
    }

}
