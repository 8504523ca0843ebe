package app.callbacks;

/**
 * A ranking load: the rank service that loads the entries and the callback that waits for them.
 */
public final class RankingRequest {

	/** The rank service that loads the entries. */
	public final Object listener;

	/** The callback told of the outcome. */
	public final Object context;

	public RankingRequest(Object listener, Object context) {
		this.listener = listener;
		this.context = context;
	}
}
