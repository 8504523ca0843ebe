package helpers;

import app.gui.column.Strings;

/**
 * Text helpers of the detail views.
 */
public final class Helpers {

	private Helpers() {
	}

	/** The translated label followed by the suffix, as {@link Strings#labelText}. */
	public static String labelText(String key, String suffix, StringBuilder builder) {
		return Strings.labelText(key, suffix, builder);
	}
}
