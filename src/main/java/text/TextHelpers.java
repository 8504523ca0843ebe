package text;

import app.gui.column.Strings;

/**
 * Captions translated into the current locale, under the names that the editor dialogs use; the
 * work is done by {@link Strings}.
 */
public final class TextHelpers {

	private TextHelpers() {
	}

	/**
	 * Appends the translated key and the suffix to the builder and returns the whole text.
	 */
	public static String appendTranslated(String key, String suffix, StringBuilder builder) {
		return Strings.appendTranslated(key, suffix, builder);
	}

	/**
	 * A caption: the translated key followed by the suffix, appended to the builder.
	 */
	public static String labelText(String key, String suffix, StringBuilder builder) {
		return Strings.labelText(key, suffix, builder);
	}
}
