package match;

/**
 * The state a match keeps beside its markers; the stamp is set back to Long.MIN_VALUE whenever
 * the markers change, so whatever was worked out from them is worked out again.
 */
public final class MatchState {
	public long stamp = Long.MIN_VALUE;
}
