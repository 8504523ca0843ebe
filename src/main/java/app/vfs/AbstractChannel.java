package app.vfs;

/**
 * A request that is sent once: its answer comes back as bytes to the listener that it is
 * submitted with (any number of onData calls, then onEnd or onError).
 */
public abstract class AbstractChannel {

    /** Sends the request; the answer goes to the callback. */
    public abstract void submit(ByteListener callback);
}
