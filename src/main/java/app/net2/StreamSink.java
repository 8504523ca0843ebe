/*
 * Adapts an OutputStream to ByteSink. Writes and flushes pass straight through, and any exception
 * is rethrown as IoError, unchecked through SneakyThrows where the signature declares nothing.
 * close flushes, closes and drops the stream.
 */
package app.net2;

import java.io.OutputStream;

import app.vfs.ByteSink;
import app.crash.Diagnostics;
import app.error.IoError;
import lombok.SneakyThrows;

/** {@link OutputStream} based sink. */
public class StreamSink implements ByteSink {
    public StreamSink(boolean closeStream, boolean quiet, OutputStream stream, String context, String description) {
        // The closeStream argument only decides whether close requests garbage collection.
        this.collectOnClose = closeStream;
        this.quiet = quiet;
        this.context = context;
        this.description = description;
        if (!quiet) Diagnostics.logDetailArgs(context, "Writing ... {0} ({1})", description);
        out = stream;
    }

    
    // ByteSink ------------------------------------------------------------
    
    /** Sends a byte to underlying stream. */
    @Override
    @SneakyThrows
    public final void writeByte(byte c) {
        try {
            // Masking turns a negative byte such as -1 into 255, the int value that write(int)
            // expects.
            out.write(c & 0xFF);
        } catch(Exception ex) {
            throw new IoError(ex, "ERR", null);
        }
    }
    
    /** Closes a {@link OutputStream}. */
    @Override
    @SneakyThrows
    public void close() {
        final String description = this.description;
        final String context = this.context;
        // After a successful close, out is null, so a repeated close does nothing.
        if(out != null) {
            try {
                out.flush();
                out.close();
                out = null;
                if(collectOnClose) {
                    // System.gc is only a request to the JVM.
                    System.gc();
                }
                if (!quiet) Diagnostics.logDetailArgs(context, "Writing/END {0} ({1})", description);
            } catch(Exception ex) {
				// Unlike the other log calls, failures are logged even when quiet is set.
				Diagnostics.logDetailArgs(context, "Writing/ERR {0} ({1})", description);
                throw new IoError(ex, "Error closing output stream.", null);
            }
        }
    }

    /** Flushes a {@link OutputStream}. */
    @Override
    @SneakyThrows
    public final void flush() {
        try {
            out.flush();
        } catch(Exception ex) {
            throw new IoError(ex, "Error flushing output stream.", null);
        }
    }

    @Override
    public final String toString() {
        return (context != null) ? (context.toString()) : (null);
    }

    /**
      * Sends bytes to a {@link OutputStream}.
      */
    @Override
    public final void write(byte[] data) throws IoError {
        try {
            out.write(data);
        } catch(Exception ex) {
            throw new IoError(ex, "ERR", null);
        }
    }

    /**
      * Sends bytes to a {@link OutputStream}.
      */
    @Override
    @SneakyThrows
    public final void write(byte[] data, int ofs, int len) {
        try {
            out.write(data, ofs, len);
        } catch(Exception ex) {
            throw new IoError(ex, "ERR", null);
        }
    }

    public OutputStream out;
    public final boolean collectOnClose;
    public final String context, description;
    public final boolean quiet;
} // StreamSink
