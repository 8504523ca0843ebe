package app.film;

/**
 * Told when a retained pict has built its drawable, or why it could not.
 */
public interface RetainListener {

	void onRetained();

	void onRetainFailed(Exception error);
}
