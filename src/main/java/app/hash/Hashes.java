package app.hash;

import hashing.ByteHashes;

/**
 * Hash of a byte pattern by its content; 0 for null.
 */
public final class Hashes {

	private Hashes() {
	}

	public static int hash(byte[] bytes) {
		return ByteHashes.hash(bytes);
	}
}
