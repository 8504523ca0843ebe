package app.math;

/**
 * Hash of a screen position, used to give sprites drawn at different places different time
 * offsets and dither values that stay the same from frame to frame.
 */
public final class PositionHash {

	private PositionHash() {
	}

	/** A hash of (x, y); the result may be negative. */
	public static int hash(int x, int y) {
		return IntHash.mix(x * 73856093 ^ y * 19349663);
	}
}
