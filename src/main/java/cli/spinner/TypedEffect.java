/*
 * Moves and resizes characters by adjusting layout metrics, in one of three modes. Mode 0 runs a
 * wave three characters wide along the text, one frame per character, widening the glyphs near it.
 * Mode 1 jitters descent and height by a hash of character and frame over 71 frames. Any other
 * mode bobs characters vertically on an 11-frame curve offset by character index. Every shift
 * scales with the layout's font size.
 */
package cli.spinner;

import app.font.TextLayout;
import app.math.HashUtil;

public final class TypedEffect extends TextEffect {
	public final int mode;

	public TypedEffect(long interval, int mode) {
		super(interval);
		this.mode = mode;
	}

	@Override
	public int frameCount(CharSequence text) {
		switch (mode) {
			case 0:
				return text.length();
			case 1:
				return 71;
			default:
				return 11;
		}
	}

	@Override
	public float brightenIn(float brightness, int frame, int totalFrames, int charIdx, TextLayout metrics) {
		switch (mode) {
			case 0: {
				float f = computeFade(frame, totalFrames, charIdx, 3);
				// Example at size 14: the wave's own character gets f = 1 and 2 extra units of
				// width; one character away f is 2/3, giving about 1.33.
				return brightness + 2 * f * (metrics.config.size / 14.0f);
			}
			default:
				return brightness;
		}
	}

	@Override
	public float brightenOut(float brightness, int frame, int totalFrames, int charIdx, TextLayout metrics) {
		switch (mode) {
			case 0: {
				float f = computeFade(frame, totalFrames, charIdx, 3);
				return brightness + 2 * f * (metrics.config.size / 14.0f);
			}
			default:
				return brightness;
		}
	}

	@Override
	public float dimOut(float height, int frame, int totalFrames, int charIdx, TextLayout metrics) {
		switch (mode) {
			case 0: {
				float f = computeFade(frame, totalFrames, charIdx, 3);
				return height - f * (metrics.config.size / 14.0f);
			}
			case 1: {
				if (frame >= 0) {
					// Pseudo-random jitter per character and frame.
					float k = (HashUtil.mix(charIdx + frame) % 71);
					// A remainder r becomes (r - 35.5) / 71 and is then scaled by size / 15; at
					// size 15, r = 0 shifts by -0.5.
					k = (k - 71 / 2.0f) / 71;
					height += k * (metrics.config.size / 15.0f);
				}
				return height;
			}
			default:
				return height;
		}
	}

	@Override
	public float waveOffset(float yOffset, int frame, int totalFrames, int charIdx, TextLayout metrics) {
		switch (mode) {
			case 0: {
				float f = computeFade(frame, totalFrames, charIdx, 3);
				return yOffset - f * (metrics.config.size / 14.0f);
			}
			case 1: {
				if (frame >= 0) {
					// Adding 35 hashes a different input than the descent jitter for the same
					// character and frame.
					float k = (HashUtil.mix(charIdx + frame + 35) % 71);
					k = (k - 71 / 2.0f) / 71;
					yOffset += k * (metrics.config.size / 15.0f);
				}
				return yOffset;
			}
			default: {
				if (frame >= 0) {
					final float tick = (float) ((charIdx + frame) % 11) / 11;
					final float phase = (float) Math.cos(tick * (float) Math.PI);
					// At phase 1 this gives sqrt(65/65) = 1, at phase 0.5 about 0.98 and at phase
					// 0 exactly 0, so the curve stays near its peak and crosses zero steeply.
					final float value = (float) Math.sqrt(65 / (64 * phase * phase + 1)) * phase;
					yOffset += value * (metrics.config.size / 32.0f);
				}
				return yOffset;
			}
		}
	}

}
