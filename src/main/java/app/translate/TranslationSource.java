package app.translate;

/**
 * Where a translation page gets its translations from.
 */
public enum TranslationSource {
	/** The translator that the game's settings hold. */
	DEFAULT;
}
