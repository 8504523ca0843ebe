/*
 * Chunk reader that opens the BufferedSource's stream on its first read call and then hands every
 * call to readChunk with the listener, returning what readChunk returns.
 */
package app.net2;

import app.error.IoError;

import app.vfs.ByteListener;

import async.ChunkReader;

public final class ByteReader implements ChunkReader {
    public final ByteListener callback;
    public final BufferedSource file;
    public boolean started;

    public ByteReader(BufferedSource src, ByteListener callback) {
        this.file = src;
        this.callback = callback;
        this.started = false;
    }

    @Override
    public final long read(long totalBytesRead) {
        final BufferedSource file = this.file;
        final ByteListener callback = this.callback;

        try {
            // started is set before openStream, so a failed open is not attempted again on later
            // calls.
            if (!started) {
                this.started = true;
                file.stream = file.openStream();
            }

            return file.readChunk(callback);
        } catch (Exception ex) {
            // Failures are reported to the listener rather than thrown, and -1 is returned.
            callback.onError(IoError.wrap(ex));
        }

        return -1L;
    }
}
