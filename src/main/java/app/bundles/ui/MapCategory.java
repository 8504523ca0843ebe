/*
 * Lists the map categories, each holding a key string with a default text that toString translates
 * against the current locale.
 */
package app.bundles.ui;

import i18n.Translations;

import locale.LocaleHolder;

public enum MapCategory
{
	NORMAL("AllMaps[i18n]: All Maps"),
	CUSTOM_OFFICIAL("Official[i18n]: Official"),
	CUSTOM_FEATURED("Featured[i18n]: Featured"),
	CUSTOM_FREE_MAP("FREEMaps[i18n]: FREE Maps");
	
	public final String label;
	
	/**
	 * Holds one values() array so callers can index categories without getting a new array on each
	 * values() call.
	 */
	public static final MapCategory[] ALL = values();
	
	@Override
	public final String toString()
	{
		// The lookup runs on every call, so a change of locale shows the next time a category is
		// turned into text.
		LocaleHolder value = LocaleHolder.current();
		
		return Translations.INSTANCE.translate(label, value);
	}
	
	private MapCategory(String label)
	{
		this.label = label;
	}
}
