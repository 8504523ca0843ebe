package util;

/**
 * Stable hash values: the same input gives the same value on every run, so they can be stored
 * and checked again later.
 */
public final class Hashing {

	private Hashing() {
	}

	/**
	 * Hash of the text's characters; 0 for null.
	 */
	public static int hash(final String text) {
		return text != null ? text.hashCode() : 0;
	}

	/**
	 * Hash of a number, as hashLong.
	 */
	public static int hash(final long value) {
		return hashLong(value);
	}

	/**
	 * The high and low 32 bits folded together.
	 */
	public static int hashLong(final long value) {
		return (int) (value ^ (value >>> 32));
	}
}
