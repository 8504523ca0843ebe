package app.layout;

/**
 * Lays a text view's entries out in one line of its font and measures them; bounds holds the
 * width and height measured so far.
 */
public final class TextLayout {
	/** The font the entries are measured in. */
	public final app.font.TextLayout font;
	/** Width (index 0) and height (index 1) measured so far. */
	public final int[] bounds = new int[2];

	public TextLayout(app.font.TextLayout font) {
		this.font = font;
	}

	/**
	 * Measures the entry's text placed at x, y and grows bounds to hold it; bounds never shrink, so
	 * a caller that wants the entry's own size resets them first.
	 */
	public void measure(int x, int y, Object entry, int[] bounds) {
		String text = String.valueOf(entry);
		int width = x + this.font.measureText(text);
		int height = y + this.font.lineHeight();
		if (width > bounds[0]) {
			bounds[0] = width;
		}
		if (height > bounds[1]) {
			bounds[1] = height;
		}
	}
}
