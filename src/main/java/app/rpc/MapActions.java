package app.rpc;

import app.io.FlowControlReader;

/**
 * Receives the reply to a remote call: the reader positioned at the reply's body, or the error
 * that ended the call.
 */
public interface MapActions {

	void onResponse(FlowControlReader reader);

	void onError(Exception ex);
}
