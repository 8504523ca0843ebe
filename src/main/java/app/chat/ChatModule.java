/*
 * Chat network service whose connection is a RequestTask that create builds from a rota entry's
 * fetcher for the session token prefixed by CHAT_KEY, with the entry's salt as key. requestHistory
 * sends a one-byte request and routes its answer through a ResultCallback.
 */
package app.chat;

import security.keys.SecretKey;
import app.asset.Serializer;
import app.async.Callback;
import app.callback.ChatCallback;
import app.tasks3.RequestTask;
import connection.Connection;
import app.model.TaggedValue;
import app.network.BaseNetworkService;
import app.callback.ResultCallback;
import app.rota.RotaEntry;
import chat.UserManager;
import app.stream.StreamRequest;

public final class ChatModule extends BaseNetworkService {
    public ChatModule(UserManager executor, Connection delegate) {
        super(executor, delegate);
    }

    /**
     * The public constructor takes any Connection, but this cast needs a RequestTask, which create
     * supplies.
     */
    @Override
    public final Connection getConnection() {
        return (RequestTask) connection;
    }

    public static final TaggedValue CHAT_KEY = new TaggedValue("chat", 14);


    public static ChatModule create(UserManager executor, RotaEntry entry, String sessionToken, Serializer serializer) {
        String reference = CHAT_KEY.prefixed(sessionToken);
        SecretKey key = entry.salt;

        return new ChatModule(executor, new RequestTask(entry.createFetcher(reference, null), key, executor, serializer));
    }


    @Override
    public final String getName() {
        return "chat";
    }


    /**
     * Request 50: the long value of the service's reference, handed to the callback (the chat's
     * last update, or the user count of a game feed or a game search).
     */
    public final void requestHistory(ChatCallback callback) {
        Connection connection = getConnection();
        // Failures while opening, writing or submitting the request are reported to
        // callback.onError instead of thrown.
        try {
            StreamRequest request = connection.beginStreamRequest();
            request.writeByte((byte) 50);
            request.submit(new ResultCallback((Callback) callback, 2));

        }
        catch (Exception ex) {

            // Failure:
            callback.onError(ex);
        }
    }
}
