package androidx.activity.result;

/** Stand-in for shared code sequences of the activity library's namespace. */
public final class ResultText {

	private ResultText() {
	}

	/** prefix + index */
	public static String indexMessage(int index, String prefix) {
		return prefix + index;
	}

	/** The value and the suffix appended to the builder. */
	public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
		return builder.append(value).append(suffix).toString();
	}
}
