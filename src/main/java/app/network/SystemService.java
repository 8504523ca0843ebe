package app.network;

import app.channel.Channel;
import loading.LoadListener;

/**
 * The server's system information (the entries that describe the running system), read as a
 * whole from its channel of the server's keyed stores.
 */
public final class SystemService {
    public final Channel channel;

    public SystemService(Channel channel) {
        this.channel = channel;
    }

    /** Asks for every entry; the entries, or the error, reach the listener. */
    public void request(LoadListener listener) {
        this.channel.fetch(listener, 0L, Long.MAX_VALUE, false);
    }
}
