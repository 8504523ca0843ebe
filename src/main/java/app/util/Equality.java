package app.util;

/**
 * Equality of two values that may be null.
 */
public abstract class Equality {

	/**
	 * True when both are null, the same object, or equal by equals.
	 */
	public static boolean same(final Object a, final Object b) {
		return a == b || (a != null && a.equals(b));
	}

	/**
	 * As same.
	 */
	public static boolean areEqual(final Object a, final Object b) {
		return same(a, b);
	}
}
