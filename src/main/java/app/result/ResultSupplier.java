package app.result;

import app.io.FlowControlReader;

/**
 * Receives the reply to a request when the task that sent it completes: the reader positioned at
 * the reply's body, or the error that ended the task.
 */
public interface ResultSupplier {

	void onTaskComplete(FlowControlReader result);

	void onError(Exception error);
}
