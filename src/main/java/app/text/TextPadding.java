package app.text;

/**
 * Blank padding put between the parts of a text (a breed's id and its name, say).
 */
public final class TextPadding {

	private TextPadding() {
	}

	/**
	 * The given number of spaces.
	 */
	public static String pad(int count) {
		StringBuilder padding = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			padding.append(' ');
		}
		return padding.toString();
	}
}
