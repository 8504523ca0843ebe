package app.asset;

import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * Writes a value and reads a stored value back.
 */
public interface ValueCodec {

    <T> T readValue(FlowControlReader in);

    void writeValue(TaggedWriter out, Object value) throws IoError;
}
