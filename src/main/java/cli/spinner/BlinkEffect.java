/*
 * Makes text blink in one of two modes chosen by the constructor. Mode 0 runs a two-frame cycle at
 * the given interval: odd frames show empty text and swap the color for blinkValue. Mode 1 runs
 * every 50 ms with one frame per character, sliding a highlight five characters wide across the
 * text.
 */
package cli.spinner;

import app.color.ColorUtils;

public final class BlinkEffect extends TextEffect {
	public final int blinkValue;
	public final int mode;

	public BlinkEffect(long interval, int blinkValue) {
		super(interval);
		mode = 0;
		this.blinkValue = blinkValue;
	}

	public BlinkEffect(int blinkValue) {
		super(50);
		mode = 1;
		this.blinkValue = blinkValue;
	}

	@Override
	public int frameCount(CharSequence text) {
		switch (mode) {
			case 0:
				return 2;
			default:
				return text.length();
		}
	}

	@Override
	public int applyEffect(int color, int frame, int totalFrames, int charIdx) {
		switch (mode) {
			case 0:
				// A negative frame keeps the normal color; frame 3 gives blinkValue and frame 2
				// the color.
				return (frame >= 0) && ((frame & 1) != 0) ? blinkValue : color;
			default:
				final float fade = computeFade(frame, totalFrames, charIdx, 5);
				return ColorUtils.interpolate(fade, color, blinkValue);
		}
	}

	@Override
	public boolean keepLit(boolean strikethrough, int frame, int totalFrames, int charIdx) {
		switch (mode) {
			case 1: {
				final float fade = computeFade(frame, totalFrames, charIdx, 5);
				// Within two characters of the wave the fade is 1, 0.8 or 0.6, so the strike stays
				// on; three away it is 0.4 and the span's own flag decides.
				return (fade >= 0.5f) || strikethrough;
			}
			default:
				return strikethrough;
		}
	}

	@Override
	public String frameText(int frame, CharSequence text) {
		switch (mode) {
			case 0:
				return (frame >= 0) && ((frame & 1) != 0) ? "" : text.toString();
			default:
				return super.frameText(frame, text);
		}
	}

}
