package hashing;

import app.math.HashUtil;

/**
 * Combines two hashes into one, as {@link HashUtil#combine(int, int)}.
 */
public final class HashMixer {

	private HashMixer() {
	}

	public static int mix(int first, int second) {
		return HashUtil.combine(first, second);
	}
}
