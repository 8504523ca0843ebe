package app.math;

import java.util.Random;

/**
 * Static math helpers for the game: integer and float rounding, clamping and wrapping, integer
 * square roots, degree-based trigonometry scaled by a radius, curves and the shared random number
 * source.
 * <p>
 * Angles are in whole degrees where the helpers take ints. Trigonometric helpers that take an
 * angle and a radius return the radius times the cosine or sine, rounded to the nearest int; the
 * y axis follows the mathematical convention (callers negate it for screen coordinates).
 */
public final class MathUtil {

	/** Shared empty int array. */
	public static final int[] EMPTY_INTS = new int[0];

	/** Scratch int tables some callers hold on to while they work; never indexed by them. */
	public static final int[] table = EMPTY_INTS;
	public static final int[] TABLE = EMPTY_INTS;
	public static final int[] VALUES = EMPTY_INTS;
	public static final int[] values = EMPTY_INTS;
	public static final int[] LOOKUP = EMPTY_INTS;
	public static final int[] lookup = EMPTY_INTS;
	public static final int[] lookupTable = EMPTY_INTS;
	public static final int[] intTable = EMPTY_INTS;
	public static final int[] SIZES = EMPTY_INTS;
	public static final int[] BUCKETS = EMPTY_INTS;
	public static final int[] INVENTORY_SLOTS = EMPTY_INTS;
	public static final int[] scratch = EMPTY_INTS;

	/** The random source of all random helpers below. */
	private static final Random RANDOM = new Random();

	/** True where checks that are normally skipped must run anyway; off unless set. */
	private static boolean forced;

	private MathUtil() {
	}

	// ---------------------------------------------------------------- rounding and conversion

	/** Rounds to the nearest int, halves up. */
	public static int round(float value) {
		return (int) Math.floor(value + 0.5f);
	}

	/** Rounds to the nearest long, halves up. */
	public static long round(double value) {
		return (long) Math.floor(value + 0.5d);
	}

	public static int roundToInt(float value) {
		return round(value);
	}

	public static int roundInt(float value) {
		return round(value);
	}

	/** Rounds to whole pixels. */
	public static int roundPixel(float value) {
		return round(value);
	}

	/** Converts to the fixed-point int used by style values (1.2 * 100 gives 120). */
	public static int toFixedPoint(float value) {
		return round(value);
	}

	/** Cuts the fraction off, towards zero. */
	public static int truncate(float value) {
		return (int) value;
	}

	public static int toInt(float value) {
		return (int) value;
	}

	/** Narrows a long to an int offset. */
	public static int toOffset(long value) {
		return (int) value;
	}

	public static long toLong(float value) {
		return (long) value;
	}

	public static long toLong(long value) {
		return value;
	}

	public static long toRatio(long value) {
		return value;
	}

	/** Returns the float unchanged, as a float expression. */
	public static float normalize(float value) {
		return value;
	}

	public static int floor(float value) {
		return (int) Math.floor(value);
	}

	public static int floorToInt(float value) {
		return floor(value);
	}

	/** Floor of a value known to be zero or more: the cast alone. */
	public static int floorPositive(float value) {
		return (int) value;
	}

	public static int ceil(float value) {
		return (int) Math.ceil(value);
	}

	public static int ceilToInt(float value) {
		return ceil(value);
	}

	public static int ceilInt(float value) {
		return ceil(value);
	}

	/** Clamps a 0..255 intensity to a byte value, rounded. */
	public static int clampToByte(float value) {
		return clamp(round(value), 0, 255);
	}

	// ---------------------------------------------------------------- min, max, abs, sign

	public static int max(int a, int b) {
		return a >= b ? a : b;
	}

	public static long max(long a, long b) {
		return a >= b ? a : b;
	}

	public static float max(float a, float b) {
		return a >= b ? a : b;
	}

	public static int max(int a, int b, int c) {
		return max(max(a, b), c);
	}

	public static long max(long a, long b, long c) {
		return max(max(a, b), c);
	}

	public static int min(int a, int b) {
		return a <= b ? a : b;
	}

	public static long min(long a, long b) {
		return a <= b ? a : b;
	}

	public static float min(float a, float b) {
		return a <= b ? a : b;
	}

	public static int lowerOfTwoInt(int a, int b) {
		return min(a, b);
	}

	/** The larger of a lower bound and a value. */
	public static int clampLow(int low, int value) {
		return max(low, value);
	}

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}

	public static long abs(long value) {
		return value < 0 ? -value : value;
	}

	public static float abs(float value) {
		return value < 0 ? -value : value;
	}

	public static long absolute(long value) {
		return abs(value);
	}

	/** Absolute value of a hash, never negative (Integer.MIN_VALUE gives Integer.MAX_VALUE). */
	public static int hashAbs(int hash) {
		return hash == Integer.MIN_VALUE ? Integer.MAX_VALUE : abs(hash);
	}

	public static float magnitude(float value) {
		return abs(value);
	}

	/** The length that goes with a squared distance. */
	public static long magnitude(long distSq) {
		return sqrt(distSq);
	}

	/** The distance score of a squared distance: its square root. */
	public static long scoreOf(long distSq) {
		return sqrt(distSq);
	}

	public static int sign(int value) {
		return value > 0 ? 1 : value < 0 ? -1 : 0;
	}

	public static float sign(float value) {
		return value > 0 ? 1f : value < 0 ? -1f : 0f;
	}

	/** {@code total - value}. */
	public static int complement(int total, int value) {
		return total - value;
	}

	// ---------------------------------------------------------------- clamping

	public static int clamp(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}

	public static long clamp(long value, long min, long max) {
		return value < min ? min : value > max ? max : value;
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	public static double clamp(double value, double min, double max) {
		return value < min ? min : value > max ? max : value;
	}

	/** Keeps a value within 0..max. */
	public static int clamp(int value, int max) {
		return clamp(value, 0, max);
	}

	public static int clampInt(int value, int min, int max) {
		return clamp(value, min, max);
	}

	public static long clampLong(long value, long min, long max) {
		return clamp(value, min, max);
	}

	/** Keeps a long inside the int range, so that narrowing it can't wrap. */
	public static long clampLong(long value) {
		return clamp(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public static float clampf(float value, float min, float max) {
		return clamp(value, min, max);
	}

	public static float clampFloat(float value, float min, float max) {
		return clamp(value, min, max);
	}

	/** Keeps a value within 0..total. */
	public static long clampToRange(long value, long total) {
		return clamp(value, 0L, total);
	}

	/** Keeps an index within 0..length-1 (0 for an empty range). */
	public static int clampIndex(int index, int length) {
		return clamp(index, 0, length <= 0 ? 0 : length - 1);
	}

	/** Keeps a count usable as an index or size: never below 0. */
	public static int clampIndex(int count) {
		return max(count, 0);
	}

	/** Keeps a count usable as an array size: never below 0. */
	public static int limit(int count) {
		return max(count, 0);
	}

	/** Brings a random long into 0..max-1 (max greater than 0). */
	public static long limit(long value, long max) {
		return floorMod(value, max);
	}

	/** Keeps a divisor at 1 or more. */
	public static int divisorFor(int value) {
		return max(value, 1);
	}

	/** A step that is at least 1, and at most {@code max}. */
	public static int reduce(int value, int max) {
		return clamp(value, 1, max);
	}

	/** The smaller of a demand and a capacity, never below 0. */
	public static int minCapacity(int demand, int capacity) {
		return max(min(demand, capacity), 0);
	}

	/** A demand weighted by a total in percent (100 leaves it as it is). */
	public static int applyWeight(int demand, int weight) {
		return (int) ((long) demand * weight / 100L);
	}

	/**
	 * The size to give a child: its preferred size where it has no maximum (a negative one), else the
	 * smaller of its maximum and its preferred size; never more than the space available.
	 */
	public static int resolve(int available, int max, int preferred) {
		int size = max < 0 ? preferred : min(max, preferred);
		return min(size, available);
	}

	/** The child's size fitted into the available space: the smaller of the two. */
	public static int fit(int available, int size, int sizeAt) {
		return min(available, max(size, sizeAt));
	}

	// ---------------------------------------------------------------- wrapping and modulus

	/** Floor modulus: the result has the sign of the divisor. */
	public static int floorMod(int value, int divisor) {
		return Math.floorMod(value, divisor);
	}

	public static long floorMod(long value, long divisor) {
		return Math.floorMod(value, divisor);
	}

	public static int floorDiv(int value, int divisor) {
		return Math.floorDiv(value, divisor);
	}

	public static long floorDiv(long value, long divisor) {
		return Math.floorDiv(value, divisor);
	}

	public static int mod(int value, int divisor) {
		return floorMod(value, divisor);
	}

	public static long mod(long value, long divisor) {
		return floorMod(value, divisor);
	}

	public static long modLong(long value, long divisor) {
		return floorMod(value, divisor);
	}

	/** Remainder that is never negative for a positive divisor. */
	public static int remainder(int value, int divisor) {
		return floorMod(value, divisor);
	}

	/** Wraps into 0..range-1, also for negative values. */
	public static int wrap(int value, int range) {
		return floorMod(value, range);
	}

	public static long wrap(long value, long range) {
		return floorMod(value, range);
	}

	public static long wrapLong(long value, long range) {
		return floorMod(value, range);
	}

	public static int wrapIndex(int index, int length) {
		return floorMod(index, length);
	}

	public static long wrapTime(long time, long loop) {
		return floorMod(time, loop);
	}

	public static long scaleTime(long time, long frames) {
		return floorMod(time, frames);
	}

	/** A time-driven dash offset, wrapped into 0..255. */
	public static int wrapOffset(long value) {
		return (int) floorMod(value, 256L);
	}

	/** Where a time stands within a cycle, from 0 (inclusive) to 1 (exclusive). */
	public static float cycleFraction(long time, long cycle) {
		return (float) floorMod(time, cycle) / cycle;
	}

	/** Signed turn from one angle to another in degrees, in -180..179. */
	public static int angleDiff(int from, int to) {
		return floorMod(to - from + 180, 360) - 180;
	}

	// ---------------------------------------------------------------- powers and roots

	public static int pow(int base, int exponent) {
		int result = 1;
		for (int i = 0; i < exponent; i++) {
			result *= base;
		}
		return result;
	}

	public static float pow(float base, float exponent) {
		return (float) Math.pow(base, exponent);
	}

	public static long powInt(int base, int exponent) {
		long result = 1;
		for (int i = 0; i < exponent; i++) {
			result *= base;
		}
		return result;
	}

	/** {@code base} to the power of {@code exponent}, as the divisor of a scaled number format. */
	public static int scaleFactor(int base, int exponent) {
		return pow(base, exponent);
	}

	/** Integer square root, rounded down; 0 for negative values. */
	public static int sqrt(int value) {
		return (int) sqrt((long) value);
	}

	/** Integer square root, rounded down; 0 for negative values. */
	public static long sqrt(long value) {
		if (value <= 0) {
			return 0;
		}
		long root = (long) Math.sqrt((double) value);
		while (root * root > value) {
			root--;
		}
		while ((root + 1) * (root + 1) <= value) {
			root++;
		}
		return root;
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	public static int isqrt(int value) {
		return sqrt(value);
	}

	public static int sqrtInt(int value) {
		return sqrt(value);
	}

	public static int sqrtFloor(int value) {
		return sqrt(value);
	}

	/** The smallest power of two that is at least {@code value} (1 for 0 or less). */
	public static int roundUpPow2(int value) {
		int result = 1;
		while (result < value) {
			result <<= 1;
		}
		return result;
	}

	public static int nextPowerOfTwo(int value) {
		return roundUpPow2(value);
	}

	/** Which doubling tier a count is in: 0 for 0, 1 for 1, 2 for 2..3, 3 for 4..7 and so on. */
	public static long tier(int count) {
		return count <= 0 ? 0 : 32 - Integer.numberOfLeadingZeros(count);
	}

	// ---------------------------------------------------------------- curves

	/** A perceived-loudness curve: the 0..1 volume raised to the given power. */
	public static float curve(float volume, float power) {
		return volume <= 0 ? 0 : (float) Math.pow(volume, power);
	}

	/** Drops off from 1 at 0 to 0 at distance 1 and beyond (smooth). */
	public static float falloff(float distance) {
		float d = abs(distance);
		if (d >= 1f) {
			return 0f;
		}
		float f = 1f - d * d;
		return f * f;
	}

	/** The sine of a turn fraction: sin(2 pi t). */
	public static float sine(float t) {
		return (float) Math.sin(t * 2 * Math.PI);
	}

	/** Piecewise-linear blend from start (t=0) over middle (t=0.5) to end (t=1). */
	public static float interpolate(float t, float start, float middle, float end) {
		if (t <= 0.5f) {
			return start + (middle - start) * (t * 2f);
		}
		return middle + (end - middle) * ((t - 0.5f) * 2f);
	}

	/** Quadratic Bezier at t from p0 to p2 with the control point c. */
	public static float quadBezier(float t, float p0, float p2, float c) {
		float u = 1f - t;
		return u * u * p0 + 2f * u * t * c + t * t * p2;
	}

	/** Cubic Bezier at t from p0 to p3 with the control points c1 and c2. */
	public static float cubicBezier(float t, float p0, float p3, float c1, float c2) {
		float u = 1f - t;
		return u * u * u * p0 + 3f * u * u * t * c1 + 3f * u * t * t * c2 + t * t * t * p3;
	}

	/** Mixes the bits of a value into a well-spread hash. */
	public static long mix(long value) {
		value ^= value >>> 33;
		value *= 0xff51afd7ed558ccdL;
		value ^= value >>> 33;
		value *= 0xc4ceb9fe1a85ec53L;
		value ^= value >>> 33;
		return value;
	}

	// ---------------------------------------------------------------- angles

	public static float atan2(float y, float x) {
		return (float) Math.atan2(y, x);
	}

	/** atan2 in whole degrees, -180..180. */
	public static int atan2Deg(int y, int x) {
		return round((float) Math.toDegrees(Math.atan2(y, x)));
	}

	/** The direction of (dx, dy) in whole degrees, 0 for no direction. */
	public static int angle(int dx, int dy) {
		return dx == 0 && dy == 0 ? 0 : atan2Deg(dy, dx);
	}

	/** {@code radius * cos(degrees)}, rounded. */
	public static int cosScaled(int degrees, int radius) {
		return round((float) (Math.cos(Math.toRadians(degrees)) * radius));
	}

	/** {@code radius * sin(degrees)}, rounded. */
	public static int sinScaled(int degrees, int radius) {
		return round((float) (Math.sin(Math.toRadians(degrees)) * radius));
	}

	public static int scaledCos(int degrees, int radius) {
		return cosScaled(degrees, radius);
	}

	public static int scaledSin(int degrees, int radius) {
		return sinScaled(degrees, radius);
	}

	public static int polarX(int degrees, int radius) {
		return cosScaled(degrees, radius);
	}

	public static int polarY(int degrees, int radius) {
		return sinScaled(degrees, radius);
	}

	public static int lengthX(int degrees, int radius) {
		return cosScaled(degrees, radius);
	}

	public static int lengthY(int degrees, int radius) {
		return sinScaled(degrees, radius);
	}

	public static int offsetX(int degrees, int radius) {
		return cosScaled(degrees, radius);
	}

	public static int offsetY(int degrees, int radius) {
		return sinScaled(degrees, radius);
	}

	public static int cosOf(int degrees, int radius) {
		return cosScaled(degrees, radius);
	}

	public static int sinOf(int degrees, int radius) {
		return sinScaled(degrees, radius);
	}

	public static int cosAt(int degrees, int radius) {
		return cosScaled(degrees, radius);
	}

	public static int sinAt(int degrees, int radius) {
		return sinScaled(degrees, radius);
	}

	// ---------------------------------------------------------------- random

	/** A random int in 0..bound-1. */
	public static int nextInt(int bound) {
		return RANDOM.nextInt(bound);
	}

	public static int randomInt(int bound) {
		return RANDOM.nextInt(bound);
	}

	/** A random index into a list of the given size. */
	public static int randomIndex(int size) {
		return RANDOM.nextInt(size);
	}

	/** A random int in 0..max, both ends included. */
	public static int random(int max) {
		return RANDOM.nextInt(max + 1);
	}

	/** A random long in 0..bound-1. */
	public static long randomLong(long bound) {
		return floorMod(RANDOM.nextLong(), bound);
	}

	public static float nextFloat() {
		return RANDOM.nextFloat();
	}

	public static boolean randomBoolean() {
		return RANDOM.nextBoolean();
	}

	public static boolean isForced() {
		return forced;
	}
}
