package app.markup;

/**
 * Puts an optional prefix and suffix around a text. A live formatter with neither hands back the
 * text itself, so later changes to the text (its styles, say) show through without formatting it
 * again.
 */
public final class TextFormatter {
	/** Whether the text itself is returned when there is nothing to add. */
	public final boolean live;
	public CharSequence prefix;
	public CharSequence suffix;

	public TextFormatter(boolean live) {
		this.live = live;
	}

	/**
	 * The prefix, the text and the suffix in one sequence. A null text gives the fallback.
	 */
	public CharSequence format(CharSequence text, CharSequence fallback) {
		if (text == null) {
			return fallback;
		}
		if (this.prefix == null && this.suffix == null) {
			return this.live ? text : text.toString();
		}
		StringBuilder sb = new StringBuilder();
		if (this.prefix != null) {
			sb.append(this.prefix);
		}
		sb.append(text);
		if (this.suffix != null) {
			sb.append(this.suffix);
		}
		return sb.toString();
	}
}
