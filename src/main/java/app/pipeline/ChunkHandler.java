/*
 * Callback that, on its first run, enters a frame on the reader and keeps the returned count. On
 * every run it then forwards the reader and that count to a client handler. Any exception from
 * either step goes to the handler's onError instead of propagating.
 */
package app.pipeline;

import app.io.Callback;
import app.io.FlowControlReader;
import app.server.ClientHandler;

public final class ChunkHandler implements Callback {
    public int count;
    public final ClientHandler consumer;
    public boolean initialized;

    public ChunkHandler(ClientHandler consumer) {
        this.consumer = consumer;
        this.initialized = false;
    }

    @Override
    public final void run(FlowControlReader reader) {
        ClientHandler handler = this.consumer;
        try {
            if (!this.initialized) {
                this.count = reader.enterFrame(2);
                // Setting the flag makes later runs reuse the stored count rather than entering
                // another frame.
                this.initialized = true;
            }
            handler.handlePacket(reader, this.count);
        } catch (Exception e) {
            handler.onError(e);
        }
    }
}
