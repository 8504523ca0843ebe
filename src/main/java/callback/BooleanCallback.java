package callback;

/**
 * Receives a yes/no outcome, or the error that prevented one.
 */
public interface BooleanCallback {

	void onResult(Boolean result);

	void onFailure(Exception error);
}
