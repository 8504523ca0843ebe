/*
 * Contract for one locale's string table, with a weight and key lookup.
 */
package app.i18n;

import locale.AppLocale;

public interface LocalizedBundle {
	int getWeight();

	AppLocale getLocale();

	String getString(String table);
}
