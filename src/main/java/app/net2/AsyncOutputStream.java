/*
 * OutputStream that records each call as entries on a RingBuffer while holding lock. The
 * constructor starts a thread that runs z with this object and the wrapped stream. Every call
 * first rethrows pendingError if one is stored. Byte arrays are queued as four entries:
 * DATA_MARKER, offset, length and the array. flush and close each add a single marker. Single
 * bytes are queued as a boxed Byte with no marker.
 */
package app.net2;

import app.collect.ObjectList;

import app.collect.RingBuffer;

import com.android.billingclient.api.z;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AsyncOutputStream extends OutputStream {
    /**
     * Identity objects that separate command kinds on the queue; they are compared by reference,
     * not by value.
     */
    public static final Object DATA_MARKER = new Object();
    public static final Object FLUSH_MARKER = new Object();
    public static final Object CLOSE_MARKER = new Object();

    public final Object lock = new Object();
    /**
     * Pool of 2048-byte arrays that are reused to hold copies of caller data.
     */
    public final ObjectList pool = new ObjectList(32, true);

    public RingBuffer queue;
    public IOException pendingError;

    public AsyncOutputStream(BufferedOutputStream stream) {
        new Thread(new z(this, stream)).start();
        queue = new RingBuffer(1024, 0);
        pendingError = null;
    }

    @Override
    public final void close() {
        synchronized (lock) {
            IOException error = pendingError;
            if (error != null) {
                // A stored error is rethrown on every later call, so nothing more is queued after
                // it is set.
                throw sneakyThrow(error);
            }

            queue.addLast(CLOSE_MARKER);
        }
    }

    @Override
    public final void flush() {
        synchronized (lock) {
            IOException error = pendingError;
            if (error != null) {
                throw sneakyThrow(error);
            }
            queue.addLast(FLUSH_MARKER);
        }
    }

    @Override
    public final void write(int b) {
        synchronized (lock) {
            IOException error = pendingError;
            if (error != null) {
                throw sneakyThrow(error);
            }

            queue.addLast((byte) b);
        }
    }

    @Override
    public final void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    @Override
    public final void write(byte[] bytes, int off, int len) {
        synchronized (lock) {
            IOException error = pendingError;
            if (error != null) {
                throw sneakyThrow(error);
            }

            if (pool != null) {
                while (len > 0) {
                    // Data is copied so the caller may reuse its array as soon as write returns. A
                    // pooled array is taken from the end when one is available; otherwise a new
                    // one is allocated.
                    byte[] copied = pool.size > 0 ? (byte[]) pool.removeAt(pool.size - 1) : new byte[2048];
                    // Large writes are split: a len of 5000 becomes three groups of 2048, 2048 and
                    // 904 bytes.
                    int copy = Math.min(2048, len);
                    System.arraycopy(bytes, off, copied, 0, copy);
                    off += copy;
                    len -= copy;
                    queue.addLast(DATA_MARKER);
                    // A copied chunk always starts at index 0 of its array, so the queued offset
                    // is 0.
                    queue.addLast(0);
                    queue.addLast(copy);
                    queue.addLast(copied);
                }

                return;
            }

            queue.addLast(DATA_MARKER);
            queue.addLast(off);
            queue.addLast(len);
            queue.addLast(bytes);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
