/*
 * Connects incoming bytes to a client handler. The constructor builds a reader chain over a
 * DeferredSource and registers a ChunkHandler on it, and onData pushes bytes into that source's
 * target. Errors are forwarded to the handler, and end of input disconnects it.
 */
package app.pipeline;

import app.error.IoError;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.FlowControlReader;
import app.io.LimitedReader;
import app.server.ClientHandler;
import app.vfs.ByteListener;
import app.vfs.DeferredSource;

public final class ProcessorBridge implements ByteListener {
    public final ClientHandler sink;
    public final DeferredSource pipe;

    public ProcessorBridge(ClientHandler sink) {
        this.sink = sink;
        DeferredSource deferredSource = new DeferredSource();
        this.pipe = deferredSource;
        new FlowControlReader(new DataInputReader(new LimitedReader(new ChunkedReader(deferredSource), 1))).onDrain(new ChunkHandler(sink));
    }

    /**
     * Synchronized so that concurrent calls cannot interleave their bytes in the reader chain.
     */
    @Override
    public final synchronized void onData(byte[] data) {
        ((ByteListener) this.pipe.target).onData(data);
    }

    @Override
    public final void onError(IoError error) {
        this.sink.onError(error);
    }

    @Override
    public final void onEnd() {
        this.sink.disconnect();
    }
}
