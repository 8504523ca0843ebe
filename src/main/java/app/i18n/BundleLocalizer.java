package app.i18n;

import locale.AppLocale;

/**
 * A localizer that reads its texts from loaded message bundles, such as the source that
 * {@link Localizer#combine} makes of them.
 */
public interface BundleLocalizer {

	/** The bundle's text for the key in the locale, or null where it has none. */
	String lookup(String key, AppLocale rq);
}
