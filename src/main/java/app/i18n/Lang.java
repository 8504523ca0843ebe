package app.i18n;

import app.model4.ClampedWidget;
import app.model4.FixedSizeLayout;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.ui13.GameBase;
import app.widget.LinkedWidget;
import text.markup.StringUtils;
import widget.Element;

/**
 * Short names for the texts and layout pieces of the messages that the crash and notice code
 * builds; each one is the {@link GameBase} helper of the same meaning.
 */
public final class Lang {

	private Lang() {
	}

	/** The literal's text in the current locale. */
	public static String i18n(String text) {
		return GameBase.translate(text);
	}

	/** Translates the pattern, then fills its {0}, {1}, ... placeholders with the arguments. */
	public static String format(String pattern, Object... args) {
		return GameBase.formatTranslated(pattern, args);
	}

	/** The text without leading and trailing white space; null stays null. */
	public static String strip(String text) {
		return StringUtils.trimNullable(text);
	}

	public static FixedSizeView spacer(int size) {
		return GameBase.spacer(size);
	}

	public static LinkedWidget background(int color, Element child) {
		return GameBase.background(color, child);
	}

	public static InsetWidget padded(Element child) {
		return GameBase.padded(child);
	}

	public static app.model4.PaddedWidget sized(int size, Element child) {
		return GameBase.sized(size, child);
	}

	public static ClampedWidget minWidth(int width, Element child) {
		return GameBase.minWidth(width, child);
	}
}
