package async;

/**
 * Told that a request such as a login succeeded, or given the exception that ended it.
 */
public interface ValueCallback {

	void onSuccess();

	void onFailure(Exception error);
}
