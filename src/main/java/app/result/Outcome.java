package app.result;

/**
 * The result a load reports when it has nothing to give, e.g. a sound asked for while it is not
 * retained; receivers compare against {@link #EMPTY}.
 */
public final class Outcome {

	/** The outcome of a load that loaded nothing. */
	public static final Outcome EMPTY = new Outcome();

	private Outcome() {
	}

	@Override
	public String toString() {
		return "Outcome.EMPTY";
	}
}
