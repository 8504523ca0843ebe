package androidx.activity.result;

/**
 * Stand-in for the shared code sequences that the app's shrinker moved out of their methods
 * into this class of the activity library: each method is the one short sequence its callers
 * name, with the arguments in the order they are used.
 */
public final class a_2 {

	private a_2() {
	}

	/** The character n places from the end of the text (1: the last). */
	public static char a(int n, String text) {
		return text.charAt(text.length() - n);
	}

	/** a * b + c + d */
	public static float b(float a, float b, float c, float d) {
		return a * b + c + d;
	}

	/** (a - b) / c + d */
	public static int c(int a, int b, int c, int d) {
		return (a - b) / c + d;
	}

	/** a * b * c + d */
	public static float D(float a, float b, float c, float d) {
		return a * b * c + d;
	}

	/** prefix + value */
	public static String e(int value, String prefix) {
		return prefix + value;
	}

	/** prefix + value + suffix */
	public static String f(int value, String prefix, String suffix) {
		return prefix + value + suffix;
	}

	/** The text from start, less its last n characters. */
	public static String h(String text, int n, int start) {
		return text.substring(start, text.length() - n);
	}

	/** a + b */
	public static String j(Object a, String b) {
		return a + b;
	}

	/** a + b */
	public static String A(String a, Object b) {
		return a + b;
	}

	/** a + b + c */
	public static String k(String a, String b, String c) {
		return a + b + c;
	}

	/** a + b + c */
	public static String B(String a, Object b, String c) {
		return a + b + c;
	}

	/** The two values appended to the builder. */
	public static String m(Object a, Object b, StringBuilder builder) {
		return builder.append(a).append(b).toString();
	}

	/** The value and the suffix appended to the builder. */
	public static String o(StringBuilder builder, Object value, String suffix) {
		return builder.append(value).append(suffix).toString();
	}

	/** start + width + between + height + end, as a builder to go on with. */
	public static StringBuilder q(int width, int height, String start, String between, String end) {
		return new StringBuilder().append(start).append(width).append(between).append(height).append(end);
	}

	/** prefix + value + separator, as a builder to go on with. */
	public static StringBuilder r(int value, String prefix, String separator) {
		return new StringBuilder().append(prefix).append(value).append(separator);
	}

	/** Appends a, the text, b and the second text to the builder. */
	public static StringBuilder x(StringBuilder builder, int a, String text, int b, String more) {
		return builder.append(a).append(text).append(b).append(more);
	}

	/** (a - b) * c + d */
	public static float y(float a, float b, float c, float d) {
		return (a - b) * c + d;
	}

	/** (a - b) * c + d */
	public static int z(int a, int b, int c, int d) {
		return (a - b) * c + d;
	}
}
