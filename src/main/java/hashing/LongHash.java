package hashing;

import app.math.HashUtil;

/**
 * Hash of a long: its two halves folded together, as {@link HashUtil#hash(long)}.
 */
public final class LongHash {

	private LongHash() {
	}

	public static int hash(long value) {
		return HashUtil.hash(value);
	}
}
