package app.text;

import app.action.BusyIndicator;
import app.busy.BusyIndicators;
import app.gui.column.Strings;

/**
 * Busy indicators whose text is a translated message: the translation of the key with a suffix
 * (such as "...") after it.
 */
public final class BusyMessages {

	private BusyMessages() {
	}

	/**
	 * Shows a busy indicator reading the translation of the key followed by the suffix; the
	 * builder is used to put the text together. The caller hides the indicator when done.
	 */
	public static BusyIndicator showTranslated(String key, StringBuilder builder, String suffix, boolean cancelable) {
		return BusyIndicators.show(Strings.translateWithSuffix(key, suffix, builder), cancelable);
	}
}
