package androidx.activity.result;

/** Stand-in for shared code sequences of the activity library's namespace (see a_2.e, a_2.o). */
public final class ResultText {

	private ResultText() {
	}

	/** prefix + index */
	public static String indexMessage(int index, String prefix) {
		return a_2.e(index, prefix);
	}

	/** The value and the suffix appended to the builder. */
	public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
		return a_2.o(builder, value, suffix);
	}
}
