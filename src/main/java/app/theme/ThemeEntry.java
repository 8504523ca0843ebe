package app.theme;

/**
 * One theme of a {@link ThemeCatalog}, known by the id that settings store for it.
 */
public final class ThemeEntry {

	public final String id;

	public ThemeEntry(String id) {
		this.id = id;
	}

	/** The id that settings store for the theme. */
	public String id() {
		return this.id;
	}
}
