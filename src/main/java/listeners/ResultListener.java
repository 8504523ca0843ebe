package listeners;

import app.io.FlowControlReader;

/**
 * Receives the reader holding a reply, or the error when none came.
 */
public interface ResultListener {
    void receive(FlowControlReader in);

    /** Told instead of a reply when the request failed. */
    void handleError(Exception error);
}
