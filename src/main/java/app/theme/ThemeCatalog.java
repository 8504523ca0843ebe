package app.theme;

import app.collect.ObjectList;
import app.lists.ListSource;

/**
 * The themes that a list menu offers: one {@link ThemeEntry} a row, in the order of the rows, so
 * the selected row indexes the entries directly.
 */
public final class ThemeCatalog implements ListSource {

	/** The entries, one a row of the list. */
	public final ObjectList entries;

	public ThemeCatalog(ObjectList entries) {
		this.entries = entries;
	}
}
