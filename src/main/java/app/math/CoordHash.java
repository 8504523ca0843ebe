package app.math;

/**
 * Hashes of map coordinates, used to pick tile variants so that the same tile always looks the
 * same while neighbouring tiles vary.
 */
public final class CoordHash {

	private CoordHash() {
	}

	/** A hash of the coordinate pair (x, y); the result may be negative. */
	public static int hash(int x, int y) {
		return mix(x * 0x27D4EB2D + y);
	}

	/** Scrambles the bits of a packed coordinate value. */
	public static int mix(int value) {
		return IntHash.mix(value);
	}
}
