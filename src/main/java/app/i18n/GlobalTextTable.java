package app.i18n;

/**
 * The text table that the whole program reads its translations through.
 */
public final class GlobalTextTable {

	/** Follows whichever bundle source is active at the time of each call. */
	public static final Localizer ACTIVE = Localizer.INSTANCE;

	private GlobalTextTable() {
	}
}
