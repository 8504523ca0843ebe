/*
 * A Connection that is also a Participant, passing the streams, session key and wrapped
 * participant straight to Connection.
 */
package ui.wrapper;

import connection.Connection;

import net.dortavo.StreamSource;

import security.keys.Participant;
import security.keys.SecretKey;

public final class ForwardingView extends Connection implements Participant {
    public ForwardingView(StreamSource streams, SecretKey sessionKey, Participant wrapped) {
        super(streams, sessionKey, wrapped);
    }
}
