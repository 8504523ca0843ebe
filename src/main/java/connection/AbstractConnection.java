/*
 * Base client connection that opens requests on a pooled stream and tags each one with a session
 * key derived from the current user identity. Identity, user, ban and access queries are forwarded
 * to a delegate Participant, and they answer false or null when there is none. Each request first
 * looks up the per-thread id registered through putThreadId and acquires a writer from the pool
 * with it. It then writes the session key and a flag that tells plain requests (false) from stream
 * requests (true); callers add a tag byte and arguments and send.
 */
package connection;

import app.account.UserId;
import app.collect.Builder;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.collect.WeaponValue;
import app.error.IoError;
import app.ids.EntryList;
import app.ids.Suid;
import app.ids.Value;
import app.rota.RotaEntry;
import app.system.Market;
import app.ui3.MultiListener;
import events.Listener;
import endpoint.Endpoint;
import net.rallaro.HostPortList;
import net.dortavo.StreamSource;
import net.dortavo.StreamSourceAdapter;
import app.io.RequestWriter;
import security.keys.Participant;
import security.keys.SecretKey;
import connection.SessionKey;
import security.keys.UserKey;

public abstract class AbstractConnection implements Participant {
    /**
     * Guards threadIds only; resolveSession synchronizes on the connection object itself instead.
     */
    public final Object lock;
    public final WeaponValue connectionPool;
    /**
     * Built from the source's string form alone.
     */
    public final HostPortList subscriptions;

    // Guarded by the lock.
    public final ByteBuffer2 threadIds;
    /**
     * Profile key combined with the user identity in resolveSession to build each session key.
     */
    public final SecretKey settings;
    /**
     * Cached session key for the identity held in currentTarget; the two are always replaced
     * together.
     */
    public SessionKey currentSession;

    public UserKey currentTarget;
    public final Participant delegate;

    public AbstractConnection(StreamSource source, SecretKey profile, Participant target) {
        this.lock = new Object();
        this.connectionPool = new WeaponValue(source, 3, 6);
        this.subscriptions = new HostPortList(new String[]{ source.toString() });
        this.threadIds = new ByteBuffer2(16);
        this.settings = profile;
        this.currentTarget = null;
        this.currentSession = null;
        this.delegate = target;
    }

    @Override
    public final boolean isConnected() {
        return this.delegate != null && this.delegate.isConnected();
    }

    @Override
    public final boolean isBanned() {
        return this.delegate != null && this.delegate.isBanned();
    }

    @Override
    public final UserId getUser() {
        return this.delegate != null ? this.delegate.getUser() : null;
    }

    @Override
    public final Market getAccess() {
        return this.delegate != null ? this.delegate.getAccess() : null;
    }

    @Override
    public final UserKey getIdentity() {
        return this.delegate != null ? this.delegate.getIdentity() : null;
    }

    public final RequestWriter beginRequest() throws IoError {
        Long threadId;
        synchronized (this.lock) {
            // Null when the thread never called putThreadId, and that null is passed on to acquire
            // as it is.
            threadId = (Long) this.threadIds.get(Thread.currentThread());
        }
        RequestWriter clientConnection = this.connectionPool.acquire(threadId);
        SessionKey session = resolveSession();
        SessionKey.TYPE_ID.write(clientConnection, session);
        clientConnection.writeBoolean(false);
        return clientConnection;
    }

    public final void putThreadId(long threadId) {
        synchronized (this.lock) {
            // Keyed by the calling thread, so each thread registers its own id and a later call
            // replaces it.
            this.threadIds.put(Thread.currentThread(), threadId);
        }
    }

    public final RequestWriter beginStreamRequest() throws IoError {
        Long threadId;
        synchronized (this.lock) {
            threadId = (Long) this.threadIds.get(Thread.currentThread());
        }
        RequestWriter stream = this.connectionPool.acquire(threadId);
        SessionKey.TYPE_ID.write(stream, resolveSession());
        stream.writeBoolean(true);
        return stream;
    }

    /**
     * Rebuilds the key only when the identity changes. The same identity returns the cached key, a
     * new one creates a key from it and settings, and a missing identity clears the cache and
     * yields null.
     */
    public final synchronized SessionKey resolveSession() {
        UserKey id = getIdentity();
        if (id == null) {
            if (this.currentTarget != null) {
                this.currentTarget = null;
                this.currentSession = null;
            }
        } else if (!id.equals(this.currentTarget)) {
            this.currentTarget = id;
            this.currentSession = SessionKey.create(id, this.settings);
        }
        return this.currentSession;
    }

    /**
     * Builds one endpoint per host-port entry, each with the given protocol, suffix and methodId,
     * and wraps them all in a single stream source.
     */
    public static StreamSourceAdapter createStream(HostPortList dispatch, String protocol, String suffix, long methodId) {
        Endpoint[] mappings = new Endpoint[dispatch.entries.size];
        for (int i = 0; i < dispatch.entries.size; i++) {
            net.rallaro.HostPort entry = dispatch.getEntry(i);
            Endpoint entryResult = RotaEntry.buildRwEndpoint(entry, protocol, suffix);
            entryResult.setMethodId(methodId);
            mappings[i] = entryResult;
        }
        MultiListener chain = new MultiListener(mappings, 22);
        return new StreamSourceAdapter(chain, 1);
    }

    /**
     * Writes tag -3, the entry count, then for each entry a presence flag followed, when present,
     * by its Suid in one block. The reply goes to a Builder that receives the same values and
     * callback.
     */
    public final void sendRequest(Listener callback, EntryList values) {
        ObjectList list = values.buffer;
        try {
            RequestWriter conn = beginRequest();
            conn.writeTag((byte) -3);
            conn.writeInt(list.size); // number of entries
            long i = 0L;
            while (i < list.size) {
                // Each element is cast to UserId, so every element must be a UserId or null.
                Value arg = (UserId) values.get(i);
                if (arg != null) {
                    conn.writeBoolean(true); // present
                    conn.beginBlock(1);
                    Suid entryId = ((Suid) arg.value);
                    Suid.KEY.write(conn, entryId);
                    conn.endBlock();
                } else {
                    conn.writeBoolean(false); // absent
                }
                ++i;
            }
            conn.send(new Builder(11, values, callback, false));
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
