package app.texts;

import app.gui.column.Strings;
import app.layout.DialogManager;

/**
 * Texts in the current locale for the editor screens, and the dialog manager that their actions
 * open dialogs with.
 */
public final class Translations {

	/** The manager that shows the editor's dialogs. */
	public static DialogManager dialogs;

	private Translations() {
	}

	/**
	 * Translates a "Key[i18n]: Default text" literal into the current locale.
	 */
	public static String translate(String key) {
		return Strings.translate(key);
	}

	/**
	 * Translates the pattern and fills its {0}, {1}, ... placeholders with the arguments.
	 */
	public static String format(String key, Object... args) {
		return Strings.formatTranslated(key, args);
	}
}
