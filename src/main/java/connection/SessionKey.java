package connection;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import security.keys.SecretKey;
import security.keys.UserKey;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key that opens every request of a connection: the user's identity and a token that signs
 * it with the connection's secret key, so the server can tell that the request comes from a
 * client of its own.
 */
public final class SessionKey {

    /** Writes and reads a session key: the identity, then the token. */
    public static final Serializer TYPE_ID = new Serializer(1) {
        @Override
        public void writeBody(TaggedWriter out, Object data) throws IoError {
            SessionKey key = (SessionKey) data;
            UserKey.cache.writeValue(out, key.identity);
            out.writeBytes(key.token);
        }

        @Override
        public Object readBody(FlowControlReader in, int dataDesc) {
            UserKey identity = (UserKey) UserKey.cache.readValue(in);
            return new SessionKey(identity, in.readBytes());
        }

        @Override
        public int getTypeTag() {
            return 1;
        }
    };

    public final UserKey identity;
    public final byte[] token;

    public SessionKey(UserKey identity, byte[] token) {
        this.identity = identity;
        this.token = token;
    }

    /** Signs the identity (as the user key codec writes it) with HMAC-SHA256 under the secret's salt. */
    public static SessionKey create(UserKey identity, SecretKey secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.salt, "HmacSHA256"));
            return new SessionKey(identity, mac.doFinal(UserKey.cache.serialize(identity)));
        } catch (Exception e) {
            throw new IllegalStateException("Session key not created for " + identity + ".", e);
        }
    }
}
