package app.strings;

/**
 * Joins pieces of text into a builder.
 */
public final class TextJoiner {

	private TextJoiner() {
	}

	/** Appends first, then second, to the builder and returns the builder. */
	public static StringBuilder append(String first, String second, StringBuilder builder) {
		return builder.append(first).append(second);
	}
}
