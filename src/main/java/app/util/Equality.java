package app.util;

/**
 * Equality of two values that may be null.
 */
public abstract class Equality {

	/**
	 * True when both are null or equal by equals, as {@link ArrayUtils#equalsNullSafe}.
	 */
	public static boolean same(final Object a, final Object b) {
		return ArrayUtils.equalsNullSafe(a, b);
	}

	/**
	 * As same.
	 */
	public static boolean areEqual(final Object a, final Object b) {
		return same(a, b);
	}
}
