package app.math;

/**
 * Hash of an int whose bits are spread so that neighbouring values (object indices, say) give
 * unrelated results.
 */
public final class IntHash {

	private IntHash() {
	}

	/** Scrambles the bits of an int; equal inputs give equal results. */
	public static int mix(int value) {
		int h = value * 0x9E3779B9;
		h ^= h >>> 16;
		h *= 0x85EBCA6B;
		h ^= h >>> 13;
		h *= 0xC2B2AE35;
		h ^= h >>> 16;
		return h;
	}
}
