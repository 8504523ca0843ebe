package app.prefs;

/**
 * The preference page that is shown of an account screen; its listener is told when the account
 * changes, so the page can rebuild its content.
 */
public class PreferenceEntry {
	/** Told when the account changes; null for none. */
	public Object listener;
}
