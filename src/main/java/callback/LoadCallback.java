package callback;

/**
 * Receives what a load produced, or the error it failed with; players hand it the started
 * player.
 */
public interface LoadCallback {

	void onResult(Object result);

	void onError(Exception error);
}
