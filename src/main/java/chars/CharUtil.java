package chars;

import app.crash.TagParser;

/**
 * Character tests for styled text.
 */
public final class CharUtil {

	private CharUtil() {
	}

	/**
	 * Whether the character only holds the place of something its style carries (an icon), so
	 * that it has no text of its own.
	 */
	public static boolean isPlaceholder(char ch) {
		return ch == TagParser.ICON_CHAR;
	}
}
