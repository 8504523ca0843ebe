package cli.spinner;

import app.color.ColorUtils;
import app.math.MathUtil;

public final class PulseEffect extends TextEffect {
	public final int  amplitude;
	public final long periodMillis;

	public PulseEffect(int amplitude, long periodMillis) {
		super(50);
		this.amplitude = amplitude;
		this.periodMillis = periodMillis;
	}

	@Override
	public int frameCount(CharSequence text) {
		// 50 ms per frame as in the constructor; never fewer than 2 frames.
		final int frames = (int) (periodMillis / 50);
		return 2 >= frames ? 2 : frames;
	}

	@Override
	public int applyEffect(int color, int frame, int totalFrames, int charIdx) {
		// Set up a triangle wave that varies between 0 and 1 (inclusive). The vertex is halfway through the wave.
		final float halfWavePos = frame >= (totalFrames / 2) ? totalFrames - frame : frame;
		// Integer halving as in FadeEffect; k 0 keeps the colour, k 1 gives amplitude.
		final float t = halfWavePos / (totalFrames / 2);
		final float k = MathUtil.clamp(t, 0, 1);
		return ColorUtils.interpolate(k, color, amplitude);
	}

}
