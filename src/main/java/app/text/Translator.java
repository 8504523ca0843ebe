package app.text;

import app.gui.column.Strings;
import app.i18n.Localizer;

/**
 * Where callers reach the translated texts: {@link #INSTANCE} is the source of the texts in any
 * locale ({@link Localizer#translate}, {@link Localizer#format}); {@link #translate(String)}
 * gives a text in the current locale.
 */
public final class Translator {

	public static final Localizer INSTANCE = Localizer.INSTANCE;

	private Translator() {
	}

	/**
	 * Translates a "Key[i18n]: Default text" literal into the current locale.
	 */
	public static String translate(String key) {
		return Strings.translate(key);
	}
}
