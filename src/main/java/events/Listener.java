package events;

import app.io.FlowControlReader;

/**
 * Receives the answer to a request sent on a stream: the reply data, or the error that stopped
 * the request.
 */
public interface Listener {

	/**
	 * The reply arrived; its data is read from the stream.
	 */
	void onDone(FlowControlReader data);

	/**
	 * The request failed in transport.
	 */
	void onError(Exception cause);
}
