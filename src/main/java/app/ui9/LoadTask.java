/*
 * Connection built from a socket, a home key and a sync participant; it also carries a Serializer
 * supplied by its creator and acts as a Participant itself.
 */
package app.ui9;

import app.asset.Serializer;
import connection.Connection;
import net.dortavo.StreamSourceAdapter;
import security.keys.Participant;
import security.keys.SecretKey;

public final class LoadTask extends Connection implements Participant {
    public final Serializer holder;

    public LoadTask(final StreamSourceAdapter socket, final SecretKey homeKey, final Participant sync, final Serializer holder) {
        super(socket, homeKey, sync);

        this.holder = holder;
    }
}
