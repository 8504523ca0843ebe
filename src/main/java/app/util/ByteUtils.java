package app.util;

import util.Hashing;

/**
 * Hash values of numbers under the name some callers use.
 */
public abstract class ByteUtils {

	/**
	 * The high and low 32 bits folded together, as Hashing.hashLong.
	 */
	public static int hash(final long value) {
		return Hashing.hashLong(value);
	}
}
