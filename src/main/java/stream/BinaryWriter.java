package stream;

import app.io.DataOutput;
import app.stream.StreamRequest;

/**
 * A stream request as the pool service writes it: a code, flags and values in nested blocks, a
 * text, then send.
 */
public abstract class BinaryWriter<H> extends StreamRequest<H> {

    public BinaryWriter(DataOutput out) {
        super(out);
    }

    /**
     * Opens a nested block; closed by endBlock.
     */
    public void beginBlock(int version) {
        writeTaggedInt(version);
    }

    /**
     * Same as writeString.
     */
    public void writeText(String text) {
        writeString(text);
    }
}
