package rpc;

import app.io.FlowControlReader;

/**
 * Receives the reply to a request: the reader positioned at the reply's body, or the error that
 * ended the request.
 */
public interface ResponseListener {

	void onResponse(FlowControlReader stream);

	void onFailure(Exception error);
}
