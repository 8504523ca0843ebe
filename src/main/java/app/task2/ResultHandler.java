/*
 * Connection endpoint that hands its stream source, key and participant straight to ConnectionBase
 * and adds nothing else.
 */
package app.task2;

import connection.ConnectionBase;
import security.keys.Participant;
import security.keys.SecretKey;
import net.dortavo.StreamSource;

public final class ResultHandler extends ConnectionBase implements Participant {
    public ResultHandler(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}
