package app.rpc;

import app.io.FlowControlReader;

/**
 * Handles the reply to a request: readResult gets the reader inside the reply's frame, onFailure2
 * the error that ended the request or came up while reading the reply.
 */
public interface ResponseHandler {

	void readResult(FlowControlReader reader);

	void onFailure2(Exception error);
}
