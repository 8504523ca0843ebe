package callbacks;

/**
 * Holds the progress label of a request that is sent with a token; the label is hidden once the
 * request ends.
 */
public final class TokenHolder {
	public final Object label;

	public TokenHolder(Object label) {
		this.label = label;
	}
}
