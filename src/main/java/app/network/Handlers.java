package app.network;

import java.util.HashMap;

import app.pending.StampKey;
import requests.Binding;

/**
 * The request handlers that the network manager registers, each under its key with the channel
 * that its requests go out on.
 */
public final class Handlers {
    public final HashMap<StampKey, Binding> bindings = new HashMap<>();

    /** The handler registered under the key, or null when there is none. */
    public Binding lookup(StampKey key) {
        synchronized (this.bindings) {
            return this.bindings.get(key);
        }
    }
}
