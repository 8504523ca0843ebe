package app.util;

import java.util.Arrays;

/**
 * Hash codes for hashCode methods.
 */
public abstract class HashCodes {

	/**
	 * Hash code of two values, the first weighted by 31.
	 */
	public static int combine(final int a, final int b) {
		return 31 * a + b;
	}

	/**
	 * Hash code of the array's content; 0 for null.
	 */
	public static int hash(final byte[] bytes) {
		return Arrays.hashCode(bytes);
	}
}
