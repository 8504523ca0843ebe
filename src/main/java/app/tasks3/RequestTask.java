package app.tasks3;

import app.asset.Serializer;
import chat.UserManager;
import connection.Connection;
import net.dortavo.StreamSourceAdapter;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of a network service that sends its requests through a fetcher: the stream,
 * key and user manager go to Connection; the serializer is kept for the service's values.
 */
public final class RequestTask extends Connection implements Participant {
    public final Serializer context;

    public RequestTask(StreamSourceAdapter adapter, SecretKey key, UserManager manager, Serializer context) {
        super(adapter, key, manager);
        this.context = context;
    }
}
