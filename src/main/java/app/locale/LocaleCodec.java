package app.locale;

import app.pixel.ObjectSerializer;
import locale.AppLocale;

/**
 * Shared codec for a locale (AppLocale): its language, then its country.
 */
public final class LocaleCodec {
    /**
     * The codec AppLocale shares (argument 24, the AppLocale layout).
     */
    public static final ObjectSerializer CODEC = AppLocale.cache;

    private LocaleCodec() {
    }
}
