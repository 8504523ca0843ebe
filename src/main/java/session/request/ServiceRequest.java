/*
 * A RatingChannel that also keeps the Serializer it was built with in a public final field, the
 * same instance it passes to the superclass constructor.
 */
package session.request;

import app.asset.Serializer;

import chat.UserManager;

import messaging.RatingChannel;

import security.keys.Participant;

import security.keys.SecretKey;

import net.dortavo.StreamSourceAdapter;

public final class ServiceRequest extends RatingChannel implements Participant {
    public final Serializer context;

    public ServiceRequest(StreamSourceAdapter adapter, SecretKey key, UserManager manager, Serializer context) {
        super(adapter, key, manager, context);
        this.context = context;
    }
}
