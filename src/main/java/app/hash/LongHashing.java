package app.hash;

import app.math.HashUtil;

/**
 * Spreads the bits of a long stamp over an int, so that nearby stamps hash far apart.
 */
public final class LongHashing {

	private LongHashing() {
	}

	public static int mixstamp(long stamp) {
		return HashUtil.mix(stamp);
	}
}
