package i18n;

import app.ui13.GameBase;

/**
 * Short names for translating a "Key[i18n]: Default text" literal in the current locale.
 */
public final class I18n {

	private I18n() {
	}

	public static String translate(String text) {
		return GameBase.translate(text);
	}

	public static String tr(String text) {
		return translate(text);
	}
}
