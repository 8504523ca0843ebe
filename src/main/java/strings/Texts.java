package strings;

import app.gameui.Label;
import app.gui.column.Strings;

/**
 * Translated texts of the editors and the comic player, as {@link Strings} makes them: a
 * translated key with a suffix (as "Settings..."), or a progress label shown while a task runs.
 */
public final class Texts {

	private Texts() {
	}

	/** The translated key followed by the suffix; see {@link Strings#translateWithSuffix}. */
	public static String appendTranslated(String key, String suffix, StringBuilder builder) {
		return Strings.translateWithSuffix(key, suffix, builder);
	}

	/** Same as appendTranslated. */
	public static String withSuffix(String key, String suffix, StringBuilder builder) {
		return Strings.translateWithSuffix(key, suffix, builder);
	}

	/** Same as appendTranslated. */
	public static String join(String key, String suffix, StringBuilder builder) {
		return Strings.translateWithSuffix(key, suffix, builder);
	}

	/** A progress label (as "exporting..."); see {@link Strings#progressLabel}. */
	public static Label showProgress(String key, StringBuilder builder, String suffix, boolean cursor) {
		return Strings.progressLabel(key, builder, suffix, cursor);
	}

	/** Same as showProgress. */
	public static Label progressPopup(String key, StringBuilder builder, String suffix, boolean cursor) {
		return Strings.progressLabel(key, builder, suffix, cursor);
	}
}
