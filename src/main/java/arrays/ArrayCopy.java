package arrays;

import app.util.ArrayUtils;

/**
 * Copies part of an array into a new array of a given component type.
 */
public final class ArrayCopy {

	private ArrayCopy() {
	}

	/** The items from index from up to to, in an array of the given type; see {@link ArrayUtils#copyOfRange}. */
	public static Object[] copyRange(Object[] source, int from, int to, Class<?> type) {
		return ArrayUtils.copyOfRange(source, from, to, type);
	}
}
