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
    /** A world pulse's queued input, with the step it was issued at and the step it is due at. */
    public codec2.ActorInput input;
    public long issuedAt;
    public long dueAt;

    /** A queued input alone, as the world pulse's codec reads it; its parts come after. */
    public RequestBundle() {
        this(null, null, null);
    }

    public RequestBundle(QueueHolder queueHolder, PoolHolder poolHolder, WorkerGroup workerGroup) {
        request = queueHolder;
        response = poolHolder;
        context = workerGroup;
    }
}
