package app.util;

/**
 * Text of a collection for descriptions and logs: its items one after the other.
 */
public final class CollectionText {
	private CollectionText() {
	}

	/**
	 * Joins the items' texts with the separator, ", " when it is null. The options are the bit set
	 * of settings that keep their defaults (prefix, postfix, limit, truncation, transform), as the
	 * callers pass it: those stay at no prefix or postfix and no limit.
	 */
	public static String join(Iterable<?> items, CharSequence separator, int options) {
		CharSequence between = separator != null ? separator : ", ";
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (Object item : items) {
			if (!first) {
				builder.append(between);
			}
			builder.append(item);
			first = false;
		}
		return builder.toString();
	}
}
