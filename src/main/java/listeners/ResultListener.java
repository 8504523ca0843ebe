package listeners;

import app.io.FlowControlReader;

/**
 * Receives the reader holding a reply.
 */
public interface ResultListener {
    void receive(FlowControlReader in);
}
