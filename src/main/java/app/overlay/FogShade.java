package app.overlay;

import app.codec.FogMode;
import app.error2.ArenaException;
import app.math.MathUtil;

/** A class for generating fog shading effects based on sampled colors. */
public final class FogShade extends ColorSampler {

	/** The fog mode used for shading calculations. */
	public FogMode fogMode;

	/** {@inheritDoc} */
	@Override
	public final float blendCorners(
		byte tr, byte br, byte bl, byte tl
	) {
		// The first mode is illegal, the second reads bit 2, the third reads bit 1
		switch (fogMode.ordinal()) {
		case 0:
			// The first fog mode has no shading and must never reach the sampler.
			throw new ArenaException("Illegal fog: " + fogMode, 0);
		case 1:
			// Any single set corner makes the result fully covered, unlike the averaging in
			// ShadeTable.
			if (0 != (tr & 2) || 0 != (br & 2)
			 || 0 != (bl & 2) || 0 != (tl & 2)) {
				return 1f;
			} else {
				return 0f;
			}
		case 2:
			if (0 != (tr & 1) || 0 != (br & 1)
			 || 0 != (bl & 1) || 0 != (tl & 1)) {
				return 1f;
			} else {
				return 0f;
			}
		default:
			throw new ArenaException("Fog not implemented: " + fogMode, 0);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final int toColor(float a) {
		// 0.5 maps to alpha about 127 with white color bits; 1 or more is opaque white.
		return a >= 1 ? 0xffffffff
			: ((MathUtil.clampToByte(a * 255)) << 24) | 0xffffff;
	}

	/** Constructs a new FogShade instance with the given inversion flag. */
	public FogShade(boolean useWhite) {
		super(useWhite);
	}
	
}
