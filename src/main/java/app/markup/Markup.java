package app.markup;

import text.markup.MarkupFormatter;

/**
 * Brace-tag markup for labels: the helpers of {@link MarkupFormatter}, plus parsing a tagged string
 * into styled text and wrapping text in colour, shadow and emphasis tags.
 */
public abstract class Markup extends MarkupFormatter {

	/** Parses brace tags ("{BOLD}...{/BOLD}") into styled text. */
	public static CharSequence parse(String text) {
		return replaceTokens(text);
	}

	/** Shows parsed text in bold. */
	public static CharSequence emphasize(CharSequence text) {
		return parse(bold(text.toString()));
	}

	/** The finished text for a label. */
	public static CharSequence build(CharSequence text) {
		return text;
	}

	/** Wraps text in a colour tag (ARGB). */
	public static String colored(int color, String text) {
		return tint(color, text);
	}

	/** Wraps text in a glow of the given colour (ARGB), which shows as its shadow. */
	public static String shadowed(int color, String text) {
		return "{GLOW:" + app.color.ColorUtils.toHexString(color, true, true) + "}" + text + "{/GLOW}";
	}
}
