/*
 * Opens TCP client connections through libGDX to a fixed host name and the port of a PortAddress.
 * Each open variant calls connect, which returns a ClientSocket even when connecting fails; the
 * failure is stored in that socket's error field and surfaces when the stream is read or drained.
 */
package app.backend2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.SocketHints;
import app.error.IoError;
import net.address.PortAddress;
import net.dortavo.ByteStream;
import net.dortavo.StreamSource;
import app.vfs.ByteSource;

public final class SocketConnector implements StreamSource {

    public final String hostName;
    public final PortAddress address;

    public SocketConnector(final PortAddress address, final String hostName) {
        this.address = address;
        this.hostName = hostName;
    }

    public String toString() {
        return this.hostName + ":" + this.address.port;
    }

    public ByteSource openSource() {
        // Variants without a size use Integer.MAX_VALUE as the buffer size; openBetween does not
        // use its offsets.
        return this.connect(Integer.MAX_VALUE);
    }

    @Override
    public ByteSource openChunk(final int bufferSize) {
        return this.connect(bufferSize);
    }

    @Override
    public ByteStream openAt(final int bufferSize) {
        return this.connect(bufferSize);
    }

    @Override
    public ByteStream open() {
        return this.connect(Integer.MAX_VALUE);
    }

    @Override
    public ByteStream openBetween(final long startOffset, final long endOffset) {
        return this.connect(Integer.MAX_VALUE);
    }

    /**
     * Each call makes a new connection; nothing is pooled or reused.
     */
    public ClientSocket connect(final int bufferSize) {
        final ClientSocket stream = new ClientSocket(false, true, false, bufferSize,
                this.hostName + ":" + this.address.port, null);
        try
        {
            SocketHints hints = new SocketHints();
            // A connection attempt gives up after 5000 ms; the hints also ask for low latency,
            // keep-alive, no Nagle delay and 4096-byte send and receive buffers.
            hints.connectTimeout = 5000;
            hints.performancePrefConnectionTime = 0;
            hints.performancePrefLatency = 1;
            hints.performancePrefBandwidth = 0;
            hints.trafficClass = 20;
            hints.keepAlive = true;
            hints.tcpNoDelay = true;
            hints.sendBufferSize = 4096;
            hints.receiveBufferSize = 4096;
            hints.linger = false;
            hints.lingerDuration = 0;
            stream.socket = Gdx.net.newClientSocket(Net.Protocol.TCP, this.hostName, this.address.port, hints);
            stream.error = null;
        } catch (Exception e) {
            // Errors are caught, not thrown, so callers must inspect the returned stream instead
            // of relying on a try block.
            stream.socket = null;
            stream.error = new IoError(e, "Connection error.", null);
        }
        return stream;
    }

}
