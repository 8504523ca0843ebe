package app.protocol;

import app.io.FlowControlReader;

/**
 * Handles the reply to a request: readResult gets the reader positioned at the reply's body,
 * onFailure the error that ended the request.
 */
public interface ResponseHandler {

	void readResult(FlowControlReader in);

	void onFailure(Exception error);
}
