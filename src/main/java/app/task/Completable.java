package app.task;

import app.io.FlowControlReader;

/**
 * Receives the reply to a request: the reader with its body, or the error that stopped it.
 */
public interface Completable {
    void onComplete(FlowControlReader stream);

    void onError(Exception error);
}
