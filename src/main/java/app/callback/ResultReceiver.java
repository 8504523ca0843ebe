package app.callback;

/**
 * Takes the outcome of a request that answers with no value: success, or the error that the
 * reply carried or that ended the request.
 */
public interface ResultReceiver {

	void onSuccess();

	void onError(Exception error);
}
