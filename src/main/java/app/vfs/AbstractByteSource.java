/*
 * Base for sources that deliver bytes only by push. byteAt, readBytes, close, read, size and skip
 * are final, and each throws ArenaException with "not supported.", which leaves drain for
 * subclasses such as DeferredSource.
 */
package app.vfs;

import app.error2.ArenaException;

@SuppressWarnings("ClassInitializerMayBeStatic")
public abstract class AbstractByteSource implements ByteSource {

    public final byte byteAt(int offset) {
        throw new ArenaException("not supported.", 0);
    }

    public final byte[] readBytes(int length) {
        throw new ArenaException("not supported.", 0);
    }

    public final void close() {
        throw new ArenaException("not supported.", 0);
    }

    public final byte read() {
        throw new ArenaException("not supported.", 0);
    }

    public final int size() {
        throw new ArenaException("not supported.", 0);
    }

    public final void skip(int count) {
        throw new ArenaException("not supported.", 0);
    }
    
}
