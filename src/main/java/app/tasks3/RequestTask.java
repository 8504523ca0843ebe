package app.tasks3;

import app.asset.Serializer;
import chat.UserManager;
import connection.Connection;
import net.dortavo.StreamSourceAdapter;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of a network service that sends its requests through a fetcher: the stream,
 * key and user manager go to Connection; the serializer is kept for the service's values. A chat
 * module's connection, so its rooms' requests go out as the chat connection's, the serializer
 * writing their identities.
 */
public final class RequestTask extends chatnet.ChatConnection implements Participant {
    public final Serializer context;

    public RequestTask(StreamSourceAdapter adapter, SecretKey key, UserManager manager, Serializer context) {
        super(adapter, key, manager, context);
        this.context = context;
    }
}
