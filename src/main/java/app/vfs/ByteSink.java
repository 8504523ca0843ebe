/*
 * Byte writer contract for single bytes, whole arrays or ranges, plus flush; DISCARD is one shared
 * instance.
 */
package app.vfs;

import app.error.IoError;

public interface ByteSink extends app.events.ByteSink {
    DiscardSink DISCARD = new DiscardSink();

    void writeByte(byte b);

    void flush();

    void write(byte[] chunk) throws IoError;

    void write(byte[] dest, int offset, int count);
}
