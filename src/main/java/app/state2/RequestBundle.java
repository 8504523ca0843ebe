package app.state2;

import app.codec7.ObjectCodec;

public final class RequestBundle {
    /**
     * Codec type tag 0x14; the bundle holds its three parts by reference, with no copying.
     */
    public static final ObjectCodec typeInfo = new ObjectCodec(0x14);
    public final QueueHolder request;
    public final PoolHolder response;
    public final WorkerGroup context;

    public RequestBundle(QueueHolder queueHolder, PoolHolder poolHolder, WorkerGroup workerGroup) {
        request = queueHolder;
        response = poolHolder;
        context = workerGroup;
    }
}
