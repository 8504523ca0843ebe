/*
 * Write side of a socket-backed stream. The output stream is opened from the ClientSocket's socket
 * on the first write, wrapped in a 4096-byte BufferedOutputStream. Every write goes through
 * ensureStream. commit flushes, closes and clears the stream, so a later write opens a fresh one.
 * close commits before delegating to the superclass. Failures surface as IoError, rethrown
 * unchecked except from write(byte[]), which declares it. Because this is cast to ClientSocket,
 * only that subclass can use these methods.
 */
package app.net2;

import app.backend2.ClientSocket;

import app.error.IoError;

import app.vfs.ByteStream;

import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class AbstractStreamingFile extends BufferedSource implements ByteStream {
    /**
     * Null until the first write, and null again after each commit.
     */
    public BufferedOutputStream outputStream;

    public final void ensureStream() {
        if (outputStream == null) {
            ClientSocket s = (ClientSocket) this;
            // An error already stored on the socket is rethrown before any stream is opened.
            if (s.error != null)
                throw sneakyThrow(s.error);

            try {
                outputStream = new BufferedOutputStream(s.socket.getOutputStream(), 4096);
            } catch (Exception ex) {
                throw sneakyThrow(new IoError(ex, "Error obtaining output stream.", null));
            }
        }
    }

    @Override
    public final void writeByte(byte b) {
        try {
            ensureStream();
            // Masking keeps the value in 0..255; OutputStream.write(int) keeps only the low eight
            // bits.
            outputStream.write(b & 0xFF);
        } catch (Exception ex) {
            throw sneakyThrow(new IoError(ex, "ERR", null));
        }
    }

    @Override
    public void close() {
        try {
            // commit runs inside try so that super.close still runs if flushing or closing throws.
            commit();
        } finally {
            super.close();
        }
    }

    @Override
    public final void flush() {
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (Exception e) {
                throw sneakyThrow(new IoError(e, "Error flushing output stream.", null));
            }
        }
    }

    @Override
    public final void commit() {
        // Flushing first means buffered bytes are pushed out before the stream is closed.
        flush();
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                throw sneakyThrow(new IoError(e, "Error ceasing output stream.", null));
            } finally {
                // The field is cleared even when close throws, so the failed stream is never
                // reused.
                outputStream = null;
            }
        }
    }

    @Override
    public final void write(byte[] b) throws IoError {
        try {
            ensureStream();
            outputStream.write(b);
        } catch (Exception ex) {
            throw new IoError(ex, "ERR", null);
        }
    }

    @Override
    public final void write(byte[] b, int off, int l) {
        try {
            ensureStream();
            outputStream.write(b, off, l);
        } catch (Exception ex) {
            throw sneakyThrow(new IoError(ex, "ERR", null));
        }
    }

    public AbstractStreamingFile(boolean readable, boolean writable, boolean buffered, int bufferSize, Object source, String name) {
        super(readable, writable, buffered, bufferSize, source, name);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
