package app.wire;

import app.io.FlowControlReader;

/**
 * Reads the reply packet of a request sent over the wire.
 */
public interface Handler {
    void readResponse(FlowControlReader packet);

    /** The request failed before a reply came. */
    void onFailure(Exception error);
}
