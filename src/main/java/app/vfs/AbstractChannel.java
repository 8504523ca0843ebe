package app.vfs;

/**
 * A request that is sent once: its answer comes back as bytes to the listener that it is
 * submitted with (any number of onData calls, then onEnd or onError). As a byte source it can only
 * be drained, and draining it sends it.
 */
public abstract class AbstractChannel extends AbstractByteSource {

    /** Sends the request; the answer goes to the callback. */
    public abstract void submit(ByteListener callback);

    @Override
    public final void drain(ByteListener callback) {
        submit(callback);
    }
}
