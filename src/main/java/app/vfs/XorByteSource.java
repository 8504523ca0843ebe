/*
 * The reading side of the 0x77 mask: byteAt flips each byte with 0x77, and readBytes runs its
 * result through ArrayUtils.xorBytes. size, skip and close pass through, so positions and lengths
 * match the wrapped source.
 */
package app.vfs;

import app.error.IoError;
import app.io.CallbackAdapter;
import app.util.ArrayUtils;

@SuppressWarnings("CanBeFinal")
public final class XorByteSource implements ByteSource {

    public final ByteSource source;

    public XorByteSource(ByteSource entry) {
        source = entry;
    }

    @Override
    public final byte byteAt(int offset) throws IoError {
        // Same offset as in the source; only the value is unmasked.
        return (byte) (source.byteAt(offset) ^ 0x77);
    }

    @Override
    public final byte[] readBytes(int length) throws IoError {
        // The array from the source is transformed and returned, so when the source hands out its
        // own chunk, as ChunkedByteSource's fast path does, that chunk is altered.
        final byte[] dup = source.readBytes(length);
        ArrayUtils.xorBytes(dup);
        return dup;
    }

    @Override
    public final void close() {
        source.close();
    }

    @Override
    public final byte read() {
        return 0;
    }

    @Override
    public final int size() {
        return source.size();
    }

    @Override
    public final void skip(int offset) throws IoError {
        source.skip(offset);
    }

    @Override
    public final void drain(ByteListener callback) {
        // The listener is wrapped in a CallbackAdapter bound to this source, so pushed chunks pass
        // through the adapter first.
        source.drain(new CallbackAdapter(this, callback, 1));
    }

}
