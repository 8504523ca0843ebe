package app.async;

/**
 * The outcome of an operation that has finished.
 */
public interface PendingResult {

	/** Whether the operation succeeded; when not, the result carries its error. */
	boolean isSuccessful();
}
