package app.math;

/**
 * The integer helpers of {@link MathUtil} under the name that the AI and the ring buffer use.
 */
public final class IntMath {

	/** Same as {@link MathUtil#TABLE}. */
	public static final int[] TABLE = MathUtil.TABLE;

	private IntMath() {
	}

	public static int max(int a, int b) {
		return MathUtil.max(a, b);
	}

	public static int min(int a, int b) {
		return MathUtil.min(a, b);
	}

	public static int pow(int base, int exponent) {
		return MathUtil.pow(base, exponent);
	}
}
