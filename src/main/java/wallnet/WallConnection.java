package wallnet;

import app.asset.Serializer;
import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection to the wall service; requests about a post name the post by its key, written
 * with keyCodec.
 */
public final class WallConnection extends Connection {
    public final Serializer keyCodec;

    public WallConnection(StreamSource source, SecretKey key, Participant owner, Serializer keyCodec) {
        super(source, key, owner);
        this.keyCodec = keyCodec;
    }
}
