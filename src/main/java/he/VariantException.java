package he;

/**
 * Thrown when the list of release variants is broken: a missing entry, or numbers and dates that
 * don't rise. Unchecked, so it can be thrown without a throws clause.
 */
public final class VariantException extends RuntimeException {

	/**
	 * errorCode is not kept; only the message reaches RuntimeException.
	 */
	public VariantException(String message, int errorCode) {
		super(message);
	}
}
