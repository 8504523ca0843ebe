package app.pending;

import app.ids.SuidValue;
import locale.AppLocale;

/**
 * The translation settings that the server keeps for one settings key; lastUse tells how far
 * the cache has read, so the cache's token only ever moves forward to it.
 */
public final class LocaleSettings {
	public SuidValue lastUse;
	/** The locale the settings are kept for. */
	public AppLocale locale;
}
