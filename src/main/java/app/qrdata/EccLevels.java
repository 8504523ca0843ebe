package app.qrdata;

import app.qr.Ecc;

/**
 * The error correction level numbers (ordinals of {@link Ecc}) in the order they are tried, from
 * the weakest to the strongest.
 */
public final class EccLevels {

	public static final int[] ORDER = { Ecc.LOW.ordinal(), Ecc.MEDIUM.ordinal(),
			Ecc.QUARTILE.ordinal(), Ecc.HIGH.ordinal() };

	private EccLevels() {
	}
}
