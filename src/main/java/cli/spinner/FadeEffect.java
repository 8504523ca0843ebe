package cli.spinner;

import app.color.ColorUtils;
import app.math.MathUtil;

public final class FadeEffect extends TextEffect {
	public final float strength;
	public final long  periodMillis;

	public FadeEffect(float strength, long periodMillis) {
		super(50);
		this.strength = strength;
		this.periodMillis = periodMillis;
	}

	@Override
	public int frameCount(CharSequence text) {
		// Frames are 50 ms each, matching the interval passed to super; at least 2 frames so the
		// triangle wave has a peak.
		final int frames = (int) (periodMillis / 50);
		return 2 >= frames ? 2 : frames;
	}

	@Override
	public int applyEffect(int color, int frame, int totalFrames, int charIdx) {
		// Set up a triangle wave that varies between 0 and 1 (inclusive). The vertex is halfway through the wave.
		final float halfWavePos = frame >= (totalFrames / 2) ? totalFrames - frame : frame;
		// totalFrames / 2 is integer division, so odd counts round down and the clamp caps t at 1.
		final float t = halfWavePos / (totalFrames / 2);
		final float k = MathUtil.clamp(t, 0, 1);
		return ColorUtils.scaleAlpha(color, 1 - strength * k);
	}
}
