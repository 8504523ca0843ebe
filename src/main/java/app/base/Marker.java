package app.base;

import app.io.FlowControlReader;

/**
 * Receives the reply to a request: the reply stream, or the failure that kept it from arriving.
 * onError is for an error that is shown to the user rather than passed on.
 */
public interface Marker {
	void onResult(FlowControlReader reader);

	void onFailure(Exception e);

	void onError(Exception e);
}
