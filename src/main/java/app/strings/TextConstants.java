package app.strings;

/**
 * Texts that the code falls back on.
 */
public final class TextConstants {
	/** The text that stands where no text is given: none. */
	public static final String DEFAULT = "";

	private TextConstants() {
	}
}
