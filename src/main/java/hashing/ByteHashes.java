package hashing;

import java.util.Arrays;

/**
 * Hash of a byte array by its content, so that equal keys hash alike; 0 for null.
 */
public final class ByteHashes {

	private ByteHashes() {
	}

	public static int hash(byte[] bytes) {
		return Arrays.hashCode(bytes);
	}
}
