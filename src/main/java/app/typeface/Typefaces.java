package app.typeface;

import audio.volume.AudioSource;

/**
 * The typefaces that the widget styles carry. A style keeps its typeface beside the font metrics
 * and size it reads from its config (see OptionListStyle.fromAttributes); the text itself is drawn
 * with those metrics.
 */
public final class Typefaces {

	/**
	 * The typeface of every option list style. The styles hold it as a source that is never
	 * played, so it is the silent one.
	 */
	public static final AudioSource DEFAULT = AudioSource.SILENT;

	private Typefaces() {
	}
}
