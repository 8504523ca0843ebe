package androidx.fragment.app;

/** Stand-in for shared code sequences of the fragment library's namespace (see e_2.l, e_2.n). */
public final class StringOutlines {

	private StringOutlines() {
	}

	/** A word in text colour on a filled block, padded on both sides by the given width. */
	public static String concatWithColors(int width, StringBuilder word, int textColor, StringBuilder prefix, int fillColor) {
		return e_2.l(width, word, textColor, prefix, fillColor);
	}

	/** The text appended to the builder. */
	public static String appendToString(String text, StringBuilder builder) {
		return e_2.n(text, builder);
	}
}
