package cli.spinner;

import app.font.TextLayout;
import app.math.MathUtil;

public abstract class TextEffect {

	/**
	 *  Returns the number of frames in one cycle of this effect for the given text.
	 */
	public abstract int frameCount(CharSequence text);

	/** Adjusts a character's width value. */
	public float brightenIn(float brightness, int frame, int totalFrames, int charIdx, TextLayout metrics) {
		return brightness;
	}

	/** Adjusts a character's ascent value. */
	public float brightenOut(float brightness, int frame, int totalFrames, int charIdx, TextLayout metrics) {
		return brightness;
	}

	/** Adjusts a character's descent value. */
	public float dimOut(float height, int frame, int totalFrames, int charIdx, TextLayout metrics) {
		return height;
	}

	/** Adjusts a character's height value. */
	public float waveOffset(float yOffset, int frame, int totalFrames, int charIdx, TextLayout metrics) {
		return yOffset;
	}

	/** Applies a color adjustment to a character. */
	public int applyEffect(int color, int frame, int totalFrames, int charIdx) {
		return color;
	}

	/** Applies strikethrough to a character. */
	public boolean keepLit(boolean strikethrough, int frame, int totalFrames, int charIdx) {
		return strikethrough;
	}

	/** Computes the fade factor for wave-style effects: 1 at the character the
	 *  wave is at, falling linearly to 0 at waveWidth characters away
	 *  (measured cyclically over totalFrames). */
	public static float computeFade(int frame, int totalFrames, int charIdx, int waveWidth) {
		// Cyclic distance: with totalFrames 10, frame 9 and charIdx 1 gives dist 2, trail 2; with
		// waveWidth 3 the fade is 1 - 2/3.
		final int dist  = MathUtil.mod(charIdx - frame, totalFrames);
		final int trail = MathUtil.min(dist, totalFrames - dist);
		// A waveWidth of 0 divides by zero when trail is 0.
		return ((trail <= waveWidth) ? (1 - (float) trail / waveWidth)
			: 0);
	}

	/**
	 *  @return the text to show for this frame; by default the text unchanged.
	 */
	public String frameText(int frame, CharSequence text) {
		return text.toString();
	}

	public final long frameInterval;

	public TextEffect(long interval) {
		frameInterval = interval;
	}
}
