/*
 * Callback that feeds framed input to an action dispatcher until the stream closes or fails. On
 * the first run it enters a frame and keeps the count. Each run passes the reader and the count to
 * the dispatcher, then marks the consumer finished once the reader's source reports closed. An
 * exception goes to the dispatcher's onError and also marks it finished, after which run does
 * nothing. Both kind branches execute the same steps.
 */
package app.pipeline;

import app.backend2.ActionDispatcher;
import app.checkout.UploadTask;
import app.io.Callback;
import app.io.FlowControlReader;

public final class StreamConsumer implements Callback {
    public int count;
    public final int kind;
    public final UploadTask source;
    public final ActionDispatcher consumer;
    public boolean initialized;
    public boolean finished;

    public StreamConsumer(UploadTask upload, ActionDispatcher dispatcher, int kind) {
        this.kind = kind;
        this.source = upload;
        this.consumer = dispatcher;
        this.initialized = false;
        this.finished = false;
    }

    @Override
    public final void run(FlowControlReader reader) {
        switch (this.kind) {
            case 0:
                ActionDispatcher dispatcher = this.consumer;
                if (!this.finished) {
                    try {
                        if (!this.initialized) {
                            // getClass() here only forces a NullPointerException when the upload
                            // task is null, before the frame is entered.
                            this.source.getClass();
                            this.count = reader.enterFrame(2);
                            this.initialized = true;
                        }
                        dispatcher.handleMessage(reader, this.count);
                        // Once the source is closed, later runs return immediately without
                        // touching the reader.
                        this.finished = reader.source.isClosed();
                    } catch (Exception e) {
                        dispatcher.onError(e);
                        // Setting finished stops later runs from reaching the dispatcher after a
                        // failure, so each instance reports onError at most once.
                        this.finished = true;
                    }
                }
                return;
            default:
                ActionDispatcher dispatcher2 = this.consumer;
                if (!this.finished) {
                    try {
                        if (!this.initialized) {
                            this.source.getClass();
                            this.count = reader.enterFrame(2);
                            this.initialized = true;
                        }
                        dispatcher2.handleMessage(reader, this.count);
                        this.finished = reader.source.isClosed();
                    } catch (Exception e2) {
                        dispatcher2.onError(e2);
                        this.finished = true;
                    }
                }
                return;
        }
    }
}
