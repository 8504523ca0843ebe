/*
 * Readable byte contract: random access by offset, sequential read and skip, size, and push
 * delivery through drain.
 */
package app.vfs;

import app.error.IoError;

public interface ByteSource extends app.events.ByteSink {

    byte byteAt(int whence) throws IoError;

    byte[] readBytes(int length) throws IoError;

    byte read() throws IoError;

    int size();

    void skip(int offset) throws IoError;

    void drain(ByteListener callback);
}
