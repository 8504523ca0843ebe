package app.math;

/**
 * Static hash helpers: hashes of longs and strings, and the combination of two hashes.
 */
public final class HashUtil {

	private HashUtil() {
	}

	/** Hash of a long: its two halves folded together. */
	public static int hash(long value) {
		return (int) (value ^ (value >>> 32));
	}

	public static int hashLong(long value) {
		return hash(value);
	}

	/** Hash of a string (the string's own hash code; 0 for null). */
	public static int hash(String value) {
		return value == null ? 0 : value.hashCode();
	}

	/** Spreads the bits of a long signature over an int, so that nearby signatures differ widely. */
	public static int mix(long value) {
		return hash(MathUtil.mix(value));
	}

	/** Combines two hashes in the usual 31-based way. */
	public static int combine(int first, int second) {
		return 31 * first + second;
	}
}
