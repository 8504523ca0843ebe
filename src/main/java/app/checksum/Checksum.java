package app.checksum;

import app.math.HashUtil;

/**
 * Checksums of stored values: hashes that stay the same from run to run, so that a checksum saved
 * with the values can be checked when they are read back.
 */
public final class Checksum {

	private Checksum() {
	}

	/**
	 * Hash of the text's characters (31-based, as String's); 0 for null.
	 */
	public static int hash(CharSequence text) {
		return text == null ? 0 : HashUtil.hash(text.toString());
	}
}
