package app.text;

import app.util.ArrayUtils;
import text.markup.StringUtils;

/**
 * Small static helpers for texts: null-safe comparison, a check for text that holds something,
 * shortening with an ellipsis and the leading word of a name.
 */
public final class TextUtils {

	private TextUtils() {
	}

	/**
	 * True when both texts are null or equal.
	 */
	public static boolean equal(String a, String b) {
		return ArrayUtils.equalsNullSafe(a, b);
	}

	/**
	 * True when the text is not null and holds more than whitespace.
	 */
	public static boolean isValid(CharSequence text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The text cut to at most maxLength characters, ending in an ellipsis where it was cut.
	 */
	public static String abbreviate(int maxLength, String text) {
		return StringUtils.truncateWithEllipsis(maxLength, text);
	}

	/**
	 * The leading run of letters of a name ("Head" of "Head_02"); empty when the name starts with
	 * something else, null for null.
	 */
	public static String leadingSegment(String name) {
		if (name == null) {
			return null;
		}
		int end = 0;
		while (end < name.length() && Character.isLetter(name.charAt(end))) {
			end++;
		}
		return name.substring(0, end);
	}
}
