package app.overlay;

import app.math.MathUtil;

/** A class for generating shade tables with color sampling and transformation capabilities. */
public final class ShadeTable extends ColorSampler {

    /** The mode for the shade table. */
	public final int mode;

	/** Constructs a new ShadeTable with the specified inversion flag and mode. */
	public ShadeTable(boolean useWhite, int mode) {
		super(useWhite);
		this.mode = mode;
	}

	/** {@inheritDoc} */
	@Override
	public final float blendCorners(
		byte tr, byte br, byte bl, byte tl
	) {
		switch (mode) {
		case 0: {
			// Mode 0 reads bit 1 of each corner; four set corners give 1.0, two give 0.5.
			float alpha  = (tr & 1) != 0 ? 0.25f : 0;
			if ((br & 1) != 0) alpha += 0.25f;
			if ((bl & 1) != 0) alpha += 0.25f;
			if ((tl & 1) != 0) alpha += 0.25f;
			return alpha;
		}
		case 1:
		default: {
			// Any mode other than 0 reads bit 2.
			float alpha  = (tr & 2) != 0 ? 0.25f : 0;
			if ((br & 2) != 0) alpha += 0.25f;
			if ((bl & 2) != 0) alpha += 0.25f;
			if ((tl & 2) != 0) alpha += 0.25f;
			return alpha;
		} }
	}

	/** {@inheritDoc} */
	@Override
	public final int toColor(float a) {
		int rgb = 0xffffff;
		switch (mode) {
		case 0: {
			// Full coverage keeps alpha 0; otherwise 0.25 gives 1 - 0.5 = 0.5, about 127 alpha
			// after clamping.
			if (a != 1) {
				int alpha = MathUtil.clampToByte((1 - (float) Math.sqrt(a)) * 255);
				rgb |= alpha << 24;
			}
			return rgb;
		} case 1:
		default:
			// Identical to mode 0: only the blend step differs between modes.
			if (a != 1) {
				int alpha = MathUtil.clampToByte((1 - (float) Math.sqrt(a)) * 255);
				rgb |= alpha << 24;
			}
			return rgb;
		}
	}
}
