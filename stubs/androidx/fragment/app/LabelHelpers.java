package androidx.fragment.app;

import app.ui8.TextLabel;
import widget.Element;

/** Stand-in for shared code sequences of the fragment library's namespace (see e_2.j, e_2.k). */
public final class LabelHelpers {

	private LabelHelpers() {
	}

	/** A label in the given colour, left and middle, indented by the spacing. */
	public static Element indentColored(TextLabel label, int color, int spacing) {
		return e_2.j(label, color, spacing);
	}

	/** The translated text appended to the builder. */
	public static String trAppend(String key, StringBuilder builder) {
		return e_2.k(key, builder);
	}
}
