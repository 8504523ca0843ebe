package async;

/**
 * Told of an error.
 */
public interface ErrorListener {

	void onError(Exception error);
}
