package app.rpc;

import app.io.FlowControlReader;

/**
 * Reads the reply to a request from the reader positioned at its body, or takes the error that
 * ended the request.
 */
public interface ResponseListener {

	void onRead(FlowControlReader reader);

	void onFailure(Exception error);
}
