package session.request;

import app.asset.Serializer;

import chat.UserManager;

import connection.Connection;

import security.keys.Participant;

import security.keys.SecretKey;

import net.dortavo.StreamSourceAdapter;

/**
 * A Connection that also acts as a Participant. It holds a Serializer that is set once in the
 * constructor and never reassigned.
 */
public final class ServiceRequest extends Connection implements Participant {
    public final Serializer context;

    public ServiceRequest(StreamSourceAdapter adapter, SecretKey key, UserManager manager, Serializer context) {
        super(adapter, key, manager);
        this.context = context;
    }
}
