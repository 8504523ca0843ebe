package app.network;

import java.util.EnumMap;

import app.async.DataCallback;
import app.channel.Channel;
import app.flags.Requests;

/**
 * The game's api service: each kind of request goes out on its own channel of the server's
 * keyed stores, and asks for an item by its id.
 */
public final class ApiService {
    public final EnumMap<Requests, Channel> channels = new EnumMap<>(Requests.class);

    /** A request of the given kind, ready to be sent for an id. */
    public Request request(Requests kind) {
        return new Request(this.channels.get(kind));
    }

    /** A request of one kind: sending it asks its channel for the item stored under the id. */
    public static final class Request {
        public final Channel channel;

        public Request(Channel channel) {
            this.channel = channel;
        }

        /** The item, or the error, reaches the callback. */
        public void send(DataCallback callback, Object id) {
            this.channel.request(callback, id, false);
        }
    }
}
