package app.asset;

import app.io.FlowControlReader;

/**
 * Reads a stored value back.
 */
public interface ValueCodec {

    Object readValue(FlowControlReader in);
}
