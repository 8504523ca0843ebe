/*
 * Streams bytes from a libGDX TCP socket that is connected elsewhere: SocketConnector fills socket
 * or error after construction, and a failure is reported only when data is asked for. openStream
 * throws the stored error, drain hands it to the listener, and close releases the socket once.
 */
package app.backend2;

import com.badlogic.gdx.net.Socket;
import app.error.IoError;
import java.io.InputStream;
import app.net2.AbstractStreamingFile;
import net.dortavo.ByteStream;
import app.vfs.ByteListener;

public final class ClientSocket extends AbstractStreamingFile implements ByteStream {

    /**
     * Connection failure recorded before use; when set, it takes priority over socket in
     * openStream and drain.
     */
    public IoError error;
    public Socket socket;

    public ClientSocket(final boolean internal, final boolean synchronous, final boolean cacheable,
            final int bufferSize, final Object source, final String mime) {
        super(internal, synchronous, cacheable, bufferSize, source, mime);
    }

    @Override
    public InputStream openStream() {
        try {
            if (this.error != null) {
                throw this.error;
            }
            try {
                return this.socket.getInputStream();
            } catch (Exception e) {
                throw new IoError(e, "Error obtaining input stream.", null);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void drain(final ByteListener listener) {
        if (this.error != null) {
            listener.onError(this.error);
        } else {
            super.drain(listener);
        }
    }

    @Override
    public void close() {
        try {
            super.close();
            if (this.socket != null) {
                try {
                    this.socket.dispose();
                } catch (Exception e) {
                    throw new IoError(e, "Error closing the socket.", null);
                } finally {
                    // Cleared in finally so that a failed dispose is not attempted again by a
                    // second close.
                    this.socket = null;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
