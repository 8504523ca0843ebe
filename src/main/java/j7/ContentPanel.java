package j7;

import connection.ConnectionBase;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of the note service (pelverio.NoteDataSource): requests go out through the
 * pooled stream of the service's endpoint, status queries to the participant.
 */
public final class ContentPanel extends ConnectionBase {

    public ContentPanel(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}
