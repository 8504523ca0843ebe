package rpc;

import app.io.FlowControlReader;

/**
 * Receives the server's reply to a sent request: the reply to read, or the exception that ended
 * the request before a reply came.
 */
public interface ResponseReader {

	void readFrom(FlowControlReader reader);

	void onError(Exception exception);
}
