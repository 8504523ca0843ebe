package app.math;

/**
 * Integer trigonometry in whole degrees: the sine and cosine of an angle, scaled by a radius and
 * rounded, read from a table of the 360 whole-degree values.
 */
public final class FixedTrig {

	/** sin(d) for d = 0..359, scaled by 2^16. */
	private static final int[] SIN = new int[360];

	static {
		for (int d = 0; d < 360; d++) {
			SIN[d] = (int) Math.round(Math.sin(Math.toRadians(d)) * 65536.0);
		}
	}

	private FixedTrig() {
	}

	/** {@code radius * sin(degrees)}, rounded; any angle, negative ones included. */
	public static int sin(int degrees, int radius) {
		return (int) (((long) SIN[MathUtil.floorMod(degrees, 360)] * radius + 32768L) >> 16);
	}

	/** {@code radius * cos(degrees)}, rounded. */
	public static int cos(int degrees, int radius) {
		return sin(degrees + 90, radius);
	}

	/** Rounds to the nearest int, halves up. */
	public static int round(float value) {
		return (int) Math.floor(value + 0.5f);
	}

	/** {@code angle - base} as a signed turn in -180..179 degrees. */
	public static int angleDelta(int angle, int base) {
		return MathUtil.angleDiff(base, angle);
	}
}
