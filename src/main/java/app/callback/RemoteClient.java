package app.callback;

import app.asset.Serializer;
import app.async.DataCallback;
import app.collect.ObjectList;
import app.error.IoError;
import app.film.PictBase;
import app.film.PictHolder;
import app.film.PictProxy;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.SlotFactory;
import app.ids.Value;
import endpoint.Endpoint;
import app.io.RequestWriter;
import app.rota.RotaEntry;
import app.ui3.MultiListener;
import callbacks2.DefaultHandler;
import chat.UserManager;
import connection.AbstractConnection;
import net.dortavo.StreamSourceAdapter;
import net.rallaro.HostPortList;
import net.Transport;
import security.keys.SecretKey;

/**
 * Client of one of the server's stores. Subclasses choose the serializer that requests are
 * written with and the deserializer that entries are read with. Entries that a response brings
 * are registered here, so that their pictures are fetched through this client; picture requests
 * are queued and sent in batches.
 */
public abstract class RemoteClient extends AbstractConnection implements Transport {

    /**
     * Guards the queued picture requests and the closed flag.
     */
    public final Object sessionLock;

    /**
     * True while a drain of the queued requests is scheduled.
     */
    public boolean closed;

    /**
     * Ids of the queued picture requests, index-aligned with pendingResponses.
     */
    public final ObjectList pendingRequests;

    /**
     * Listeners of the queued picture requests.
     */
    public final ObjectList pendingResponses;

    /**
     * The handler for remote calls to the same server, under this client's key and identity: a
     * call is a stream request that the caller writes and sends on it.
     */
    public final DefaultHandler rpc;

    public RemoteClient(StreamSourceAdapter stream, SecretKey key, security.keys.Participant userManager) {
        super(stream, key, userManager);
        this.rpc = new DefaultHandler(stream, key, this);
        this.sessionLock = new Object();
        this.closed = false;
        this.pendingRequests = new ObjectList(32, true);
        this.pendingResponses = new ObjectList(32, true);
    }

    /**
     * Reads the entries that responses bring.
     */
    public abstract Serializer createDeserializer();

    /**
     * Writes the ids and keys that requests carry.
     */
    public abstract Serializer createSerializer();

    public final Serializer serializer() {
        return createSerializer();
    }

    /**
     * Starts a request; the caller writes its opcode and arguments and sends it.
     */
    public final RequestWriter newRequest() throws IoError {
        return beginRequest();
    }

    public final RequestWriter newWriter() throws IoError {
        return beginRequest();
    }

    public final RequestWriter openSessionReadOnly() throws IoError {
        return beginRequest();
    }

    public final RequestWriter openPacket() throws IoError {
        return beginRequest();
    }

    /**
     * Asks for the entry stored under key; the entry, or the error, reaches the callback.
     *
     * @param retain whether the entry's picture is loaded right away
     */
    public final void sendRequest(DataCallback callback, Object key, boolean retain) {
        if (key == null) {
            // no key: the whole store
            query(callback, 0L, Long.MAX_VALUE, retain);
            return;
        }
        try {
            RequestWriter writer = beginRequest();
            writer.writeTag((byte) -1);
            serializer().write(writer, key);
            writer.send(new ListResultCallback(this, callback, retain, 0));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Asks for the entries stored under key up to the given time (Long.MAX_VALUE: all of them),
     * without a key those of the whole store; the store of them, or the error, reaches the callback.
     *
     * @param retain whether the entries' pictures are loaded right away
     */
    public final void schedule(DataCallback callback, long until, Object key, boolean retain) {
        if (key == null) {
            query(callback, 0L, until, retain);
            return;
        }
        try {
            RequestWriter writer = beginRequest();
            writer.writeTag((byte) -1);
            serializer().write(writer, key);
            writer.writeLong(until);
            writer.send(new ListResultCallback(this, callback, retain, 1));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Asks for the entries of the whole store stored between the two times (0 to Long.MAX_VALUE:
     * all of them); the store of the entries, or the error, reaches the callback.
     */
    public final void query(DataCallback callback, long from, long until, boolean retain) {
        try {
            RequestWriter writer = beginRequest();
            writer.writeTag((byte) -2);
            writer.writeLong(from);
            writer.writeLong(until);
            writer.send(new ListResultCallback(this, callback, retain, 1));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Asks for the entries stored under the keys in one request: the count, then for each key a
     * presence flag and the key. The store of the entries, in the order of the answer, or the
     * error, reaches the callback.
     *
     * @param retain whether the entries' pictures are loaded right away
     */
    public final void sendBatch(DataCallback callback, EntryList keys, boolean retain) {
        try {
            RequestWriter writer = beginRequest();
            writer.writeTag((byte) -3);
            writer.writeInt(keys.buffer.size);
            for (int i = 0; i < keys.buffer.size; i++) {
                Value key = keys.get(i);
                writer.writeBoolean(key != null);
                if (key != null) {
                    serializer().write(writer, key);
                }
            }
            writer.send(new ListResultCallback(this, callback, retain, 1));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Sets the time in milliseconds that the requests of the calling thread wait for their reply.
     */
    public final void setTimeout(long timeout) {
        putThreadId(timeout);
    }

    /**
     * Registers an entry that a response brought: an entry that shows a picture and came without
     * one gets a picture that is fetched by the entry's id through this client.
     */
    public final void register(SlotFactory entry) {
        if (entry instanceof PictHolder && ((PictHolder) entry).getPict() == null) {
            ((PictHolder) entry).setPict(new PictProxy(new ChannelSource(this, entry)));
        }
    }

    public final void trackListener(SlotFactory entry) {
        register(entry);
    }

    /**
     * Hands one entry to the callback; with retain set, its picture starts loading first.
     */
    public static void deliverItem(DataCallback callback, SlotFactory item, boolean retain) {
        if (retain) {
            retainPict(item);
        }
        callback.onSuccess(item);
    }

    /**
     * Hands the entries to the callback; with retain set, their pictures start loading first.
     */
    public static void deliverCollection(DataCallback callback, EntryStore store, boolean retain) {
        if (retain) {
            for (int i = 0; i < store.buffer.size; i++) {
                retainPict(store.get(i));
            }
        }
        callback.onSuccess(store);
    }

    private static void retainPict(SlotFactory item) {
        if (item instanceof PictHolder) {
            PictBase pict = ((PictHolder) item).getPict();
            if (pict != null) {
                pict.run();
            }
        }
    }

    /**
     * Read-only stream of a store: one endpoint per host of the list, each reading the given
     * store of the instance.
     */
    public static StreamSourceAdapter loadAll(HostPortList hosts, String instance, String protocol, String store) {
        Endpoint[] endpoints = new Endpoint[hosts.entries.size];
        for (int i = 0; i < hosts.entries.size; i++) {
            endpoints[i] = RotaEntry.buildRoEndpoint(hosts.getEntry(i), instance, protocol, store);
        }
        return new StreamSourceAdapter(new MultiListener(endpoints, 22), 1);
    }
}
