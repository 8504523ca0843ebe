package util;

import app.util.Equality;

/**
 * Comparison of two values that may be null.
 */
public final class Compare {

	private Compare() {
	}

	/**
	 * True when both are null or equal, as Equality.same.
	 */
	public static boolean equal(final Object a, final Object b) {
		return Equality.same(a, b);
	}
}
