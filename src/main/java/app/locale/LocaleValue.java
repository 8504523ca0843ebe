package app.locale;

import app.pixel.ObjectSerializer;
import locale.AppLocale;

/**
 * A locale kept as a value, for instance with the time it was in effect; AppLocale is one, and
 * it is written with AppLocale's codec.
 */
public interface LocaleValue {
    /**
     * The codec of the value: AppLocale's, its language then its country.
     */
    ObjectSerializer FACTORY = AppLocale.cache;
}
