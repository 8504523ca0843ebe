package app.markup;

/**
 * Numbers as text for markup.
 */
public final class NumberText {

	private NumberText() {
	}

	/**
	 * The number in decimal with at least {@code digits} digits, padded with leading zeros; a
	 * negative number keeps its sign in front.
	 */
	public static String format(int digits, long number) {
		StringBuilder sb = new StringBuilder();
		long value = number;
		if (value < 0) {
			sb.append('-');
			value = -value;
		}
		String text = Long.toString(value);
		for (int i = text.length(); i < digits; i++) {
			sb.append('0');
		}
		return sb.append(text).toString();
	}
}
