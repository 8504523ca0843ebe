/*
 * Wraps an InputStream that the subclass opens through openStream and offers two ways to consume
 * it. The pull methods (fill, read, byteAt, size, readFully, skip) work over the shared buffer,
 * bufferPos and bufferedCount. The push method drain, through readChunk, hands chunks to a
 * ByteListener on the caller's thread or on a daemon thread. The processing flag, guarded by lock,
 * lets drain start only once and refuses it once a pull call has opened the stream.
 */
package app.net2;

import java.io.InputStream;

import app.config.Config;
import app.crash.Diagnostics;
import app.error.IoError;
import app.async.Priority;
import app.vfs.ByteListener;
import app.vfs.ByteSource;
import lombok.SneakyThrows;

/** Input stream based drain implementation. */
public abstract class BufferedSource implements ByteSource {
    /**
     * Once true, fill and close throw; it is set by close, by readChunk at end of stream, and by
     * readChunk on a read error.
     */
    public boolean closed;

    /**
     * Unread bytes in buffer starting at bufferPos; fill sets it to -1 at end of stream, which
     * read, readFully and skip report as an EOF error.
     */
    public int bufferedCount;
    /** Maximum chunk size. */
    public final int maxChunk;
    /**
     * Monitor that guards only processing, so that a drain racing with another drain or a first
     * fill sees a consistent flag.
     */
    public final Object lock;
    /** Set once reading or draining of the stream has started. */
    public boolean processing;
    public InputStream stream;
    public final Object context;
    public final String description;
    public final boolean quiet;
    public final boolean synchronous;



    /** The first flag is not used. */
    public BufferedSource(boolean flag, boolean quiet, boolean synchronous, int maxChunk, Object context, String description) {
        this.lock = new Object();
        this.processing = false;
        this.quiet = quiet;
        this.synchronous = synchronous;
        this.context = context;
        this.description = description;
        if (!quiet) Diagnostics.logDetailArgs(context, "Reading ... {0} ({1})", description);

        // For example, maxChunk 100000 gives bufferSize 65536, and maxChunk 4096 gives 4096.
        final int maxSupportedChunk = (1 << 16);

        this.maxChunk = maxChunk;
        // readChunk uses bufferSize only when available() reports 0; the pull buffer is sized
        // separately by fill.
        this.bufferSize = maxChunk > maxSupportedChunk ? maxSupportedChunk : maxChunk;

        this.stream = null;
        this.closed = false;
    }

    /**
     * Called lazily by fill when stream is null, and by drain before chunked reading.
     */
    public abstract InputStream openStream() throws IoError;

    /** Reads one chunk of data. */
    public final int readChunk(ByteListener target) {
        final String description = this.description;
        final Object context = this.context;
        final boolean quiet = this.quiet;

        // A null stream here means reading already ended, so the listener just gets onEnd again.
        if(stream != null) {
            byte[] buf;
            try {
                final int dataAvailable = stream.available();
                // Sizing example with maxChunk 1024: available 0 gives a bufferSize array and a
                // blocking read, 300 gives 300 bytes, and 5000 gives 1024.
                if (dataAvailable == 0)
                    buf = new byte[bufferSize];
                else if ((dataAvailable > 0) && (dataAvailable <= maxChunk))
                    buf = new byte[dataAvailable];
                else
                    buf = new byte[maxChunk];
                int len = stream.read(buf);
                if(len >= 1) {
                    // The listener always gets an array exactly len long, for example a 1024-byte
                    // read of 200 bytes becomes a new 200-byte array.
                    if(len < buf.length) {
                        byte[] tbuf = new byte[len];
                        System.arraycopy(buf, 0, tbuf, 0, len);
                        buf = tbuf;
                    }
                    target.onData(buf);
                    return 0; // Signalize we could read some data.
                } else {
                    // A non-positive len means end of stream, so the stream is released and the
                    // source is marked closed before onEnd.
                    stream.close();
                    stream = null;
                    this.closed = true;
                    target.onEnd();
                    if (!quiet) Diagnostics.logDetailArgs(context, "Reading/EOS {0} ({1})", description);
                    return -1; // Signalize end.
                }
            } catch(Exception ex) {
                // Closing is best effort; a second exception is swallowed so that onError is still
                // delivered.
                try {
                     if(stream != null) {
                        stream.close();
                        stream = null;
                    }
                    this.closed = true;
                } catch(Exception ex2) {}
                target.onError(new IoError(ex, "Data I/O error.", null));
                if (!quiet) Diagnostics.logDetailArgs(context, "Reading/ERR {0} ({1})", description);
                return -1; // Signalize end.
            }
        } else {
            target.onEnd();
            return -1; // Signalize end.
        }
    }

    // ByteSource

    /** Reads a fixed amount of bytes. Throws exception if not enough data is present in the stream. */
    @Override
    public final byte[] readBytes(int len) throws IoError {
        final byte[] tmp = new byte[len];
        readFully(tmp, len);
        return tmp;
    }

    @Override
    @SneakyThrows
    public void close() {
        final String description = this.description;
        final Object context = this.context;
        // A second close throws instead of being ignored.
        if(closed) throw new IoError("Already closed.", null);
        try {
            if(stream != null) {
                stream.close();
                stream = null;
            }
            this.closed = true;
            if (!quiet) Diagnostics.logDetailArgs(context, "Reading/END {0} ({1})", description);
        } catch(Exception ex) {
            // Even a failed close drops the stream and marks the source closed, so there is no
            // retry.
            stream = null;
            this.closed = true;
            Diagnostics.logDetailArgs(context, "Reading/ERR {0} ({1})", description);
            throw new IoError(ex, "Error closing input stream.", null);
        }
    }

    /** Byte at index from the beginning of the data after 'pos'. */
    @Override
    public final byte byteAt(int index) throws IoError {
        // byteAt peeks without consuming; the index counts from bufferPos.
        fill();
        // The index must fit in the buffer, for example with a 1024-byte buffer an index of 1024
        // fails whatever the stream holds.
        if(index >= buffer.length) {
            throw new IoError("Buffer too small for peek(...). Explicitly define bigger buffer size during opening of the stream (now: " + buffer.length + " bytes).", null);
        }
        if(index < bufferedCount) {
            return buffer[bufferPos + index];
        }
        // Move the buffered bytes to the start of 'buffer' and read more.
        if(bufferPos != 0) {
            // Compacts unread bytes to the front, for example bufferPos 10 and bufferedCount 5
            // move bytes 10 to 14 to 0 to 4, so new reads append after them.
            if(bufferedCount >= 0) System.arraycopy(buffer, bufferPos, buffer, 0, bufferedCount);
            bufferPos = 0;
        }
        try {
            // The loop keeps reading into the free tail until the index is buffered; end of stream
            // here surfaces as the peek error.
            while(index >= bufferedCount) {
                int tmp = stream.read(buffer, bufferedCount, (buffer.length - bufferedCount));
                if(tmp == -1) throw new IoError("ERR", null);
                bufferedCount += tmp;
            }
            return buffer[index];
        } catch (Exception ex) {
            throw new IoError("Error during input (peek).", null);
        }
    }

    /** Reads a single byte. */
    @Override
    public final byte read() throws IoError {
        fill();
        if(bufferedCount == -1) throw new IoError("EOF", null);
        // Consumes one byte by shrinking the count and advancing the position together.
        bufferedCount--;
        return buffer[bufferPos++];
    }

    /** Number of buffered bytes, 0 at the end of the stream. */
    @Override
    public final int size() {
        fill();
        return bufferedCount == -1 ? 0 : bufferedCount;
    }

    /**
     * Reads and buffers input bytes - to ensure there are at least 1 and at most {@link #maxChunk} bytes buffered.
     * If something is already buffered, nothing is read.
     */
    @SneakyThrows
    public final void fill() {
        // fill is the only place the pull path opens the stream, and it also marks processing so a
        // later drain is refused.
        if (closed)
            throw new IoError("Stream already closed.", null);
        if (stream == null) {
            synchronized (lock) {
                processing = true;
            }
            stream = openStream();
        }
        // The stream is read only when the buffer is empty; leftover bytes stay as they are.
        if (bufferedCount == 0) {
            try {
                if(buffer == null) {
                    // Integer.MAX_VALUE asks for sizing by available(), for example 500 gives
                    // 1024, 5000 gives 8192 and 100000 gives 65536. The buffer is allocated once
                    // and then reused.
                    if (maxChunk == Integer.MAX_VALUE) {
                        final int available = stream.available();
                        if(available <= (1 << 10)) buffer = new byte[(1 << 10)];
                        else if(available <= (1 << 13)) buffer = new byte[(1 << 13)];
                        else buffer = new byte[(1 << 16)];
                    } else {
                        buffer = new byte[maxChunk];
                    }
                }
                bufferPos = 0;
                bufferedCount = stream.read(buffer);
                // At end of stream the stream is closed and dropped, but closed stays false and
                // bufferedCount stays -1.
                if(bufferedCount == -1) {
                    stream.close();
                    stream = null;
                }
            } catch (Exception ex) {
                throw new IoError(ex, "ERR", null);
            }
        }
    }

    /** Reads 'len' bytes. Ensures the data was fully read. */
    public final void readFully(byte[] target, int len) throws IoError {
        int targetPos = 0;
        while(len > 0) {
            fill();
            if(bufferedCount == -1) {
                throw new IoError("EOF", null);
            }
            // Example: len 10 with 4 buffered copies 4, leaves len 6 and loops to fill again.
            // Otherwise only part of the buffer is taken and the position moves forward.
            if(len >= bufferedCount) {
                System.arraycopy(buffer, bufferPos, target, targetPos, bufferedCount);
                targetPos += bufferedCount;
                len -= bufferedCount;
                bufferedCount = 0;
            } else {
                System.arraycopy(buffer, bufferPos, target, targetPos, len);
                bufferPos += len;
                bufferedCount -= len;
                len = 0;
            }
        }
    }

    /** Skips 'len' bytes. */
    @Override
    public final void skip(int len) throws IoError {
        while(len > 0) {
            fill();
            if(bufferedCount == -1) {
                throw new IoError("EOF", null);
            }
            // Same bookkeeping as readFully without copying: bytes are discarded by moving
            // bufferPos or emptying the buffer.
            if(len >= bufferedCount) {
                len -= bufferedCount;
                bufferedCount = 0;
            } else {
                bufferPos += len;
                bufferedCount -= len;
                len = 0;
            }
        }
    }

    @Override
    public String toString() {
        return (context != null) ? (context.toString()) : (null);
    }

    /** Sends the contents of the stream to the 'target'. 'onEnd' or 'onError' is called on the end of sequence. */
    @Override
    public void drain(final ByteListener target) {
        boolean errorFlag = false;
        // Is it already processing?
        synchronized (lock) {
            // This test-and-set under lock lets exactly one drain proceed.
            errorFlag = processing;
            processing = true;
        }
        if (errorFlag) {
            target.onError(new IoError("Already processing.", null));
            return;
        }

        // The synchronous mode runs on the caller's thread, and any exception from openStream is
        // reported through onError.
        if(synchronous) {
            try {
                stream = openStream();
                while(readChunk(target) != -1);
            } catch(Exception ex) {
                target.onError(IoError.wrap(ex));
            }
            return;
        } else {
            class DrainTask implements Runnable {
                public void run() {
                    // The asynchronous task opens the stream and reads chunk after chunk until
                    // the end, on a thread of its own: a socket's read waits for its peer.
                    try {
                        stream = openStream();
                    } catch(Exception ex) {
                        target.onError(IoError.wrap(ex));
                        return;
                    }
                    while(readChunk(target) != -1);
                }

            }
            Thread thread = new Thread(new DrainTask(), "drain " + context);
            // As a daemon thread, the reader does not keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Allocated lazily by fill and shared by all pull methods; bufferPos indexes the next unread
     * byte.
     */
    public byte[] buffer;
    public int bufferPos;
    public final int bufferSize;
} //BufferedSource
