package messaging;

import app.account.UserId;
import app.asset.Serializer;
import app.error.IoError;
import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;
import streams.MessageWriter;

/**
 * The connection of a rating service: votes go out through it as messages that name the rated
 * thing by its key, written with the service's key serializer, and the user who votes.
 */
public abstract class RatingChannel extends Connection {
    /** Writes the keys of the things rated. */
    public final Serializer cache;

    public RatingChannel(StreamSource source, SecretKey key, Participant participant, Serializer cache) {
        super(source, key, participant);
        this.cache = cache;
    }

    /** The user the channel's messages go out for; null when nobody is signed in. */
    public final UserId getSession() {
        return getUser();
    }

    /** Starts a message to the service; the caller writes its type and values and sends it. */
    public final MessageWriter openWriter() throws IoError {
        return beginStreamRequest();
    }
}
