package app.requests;

import app.io.FlowControlReader;

/**
 * Receives the reply to a request of the purchase flow: the reader positioned at its body, or the
 * error that ended the request.
 */
public interface PurchaseFlowListener {

	void onReadData(FlowControlReader reader);

	void onError(Exception error);
}
