package app.channel;

import app.asset.Serializer;
import app.async.DataCallback;
import app.collect.ObjectList;
import app.error.LevelError;
import app.film.PictBase;
import app.film.PictHolder;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.SlotFactory;
import app.ids.Value;
import app.io.RequestWriter;
import app.results.ResultHolder;
import connection.Connection;
import hooks.ResultHandler;
import loading.LoadListener;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection to one of the server's keyed stores, as a network service holds it: an entry is
 * asked for by its key, several by a list of keys, or a run of them by a range of positions.
 * Subclasses choose the serializer that keys are written with and the one that entries are read
 * with. Every answer is a success flag followed by the entry (or the count and the entries), or
 * by the encoded error.
 */
public abstract class Channel extends Connection {

    /** Asks for one entry by its key. */
    public static final byte REQUEST_ONE = -1;
    /** Asks for the entries between two positions. */
    public static final byte REQUEST_RANGE = -2;
    /** Asks for the entries of a list of keys. */
    public static final byte REQUEST_BATCH = -3;

    /** The entries already answered for one key, by key, until the key is invalidated. */
    private final java.util.HashMap<Object, Object> answered = new java.util.HashMap<>();

    public Channel(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }

    /**
     * Drops the entry kept for the key, so the next request for it asks the server again.
     */
    public final void invalidate(Object key) {
        synchronized (answered) {
            answered.remove(key);
        }
    }

    /**
     * Writes the keys that requests carry.
     */
    public abstract Serializer createSerializer();

    /**
     * Reads the entries that answers bring.
     */
    public abstract Serializer createDeserializer();

    /**
     * Asks for the entry stored under key; the entry, or the error, reaches the callback. An entry
     * answered before is handed on at once until the key is invalidated.
     *
     * @param retain whether the entry's picture is loaded right away
     */
    public final void request(DataCallback callback, Object key, boolean retain) {
        Object kept;
        synchronized (answered) {
            kept = answered.get(key);
        }
        if (kept != null) {
            callback.onSuccess(kept);
            return;
        }
        try {
            RequestWriter writer = beginRequest();
            writer.writeByte(REQUEST_ONE);
            createSerializer().writeValue(writer, key);
            writer.send(new Reply(this, callback, null, false, retain, key));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Same as {@link #request}, with timeout as the milliseconds that this thread's requests wait
     * for their answer.
     */
    public final void requestWithin(DataCallback callback, long timeout, Object key, boolean retain) {
        setTimeout(timeout);
        request(callback, key, retain);
    }

    /** Same as {@link #requestWithin}. */
    public final void submit(DataCallback callback, long timeout, Object key, boolean retain) {
        requestWithin(callback, timeout, key, retain);
    }

    /** Same as {@link #request}. */
    public final void fetch(DataCallback callback, Object key, boolean retain) {
        request(callback, key, retain);
    }

    /**
     * Asks for the entries of the keys in one request: the count, then for each key a presence
     * flag and the key. The callback gets an EntryStore in the order of the answer.
     */
    public final void sendBatch(DataCallback callback, EntryList keys, boolean retain) {
        ObjectList list = keys.buffer;
        try {
            RequestWriter writer = beginRequest();
            writer.writeByte(REQUEST_BATCH);
            writer.writeInt(list.size);
            Serializer serializer = createSerializer();
            for (long i = 0L; i < list.size; i++) {
                Value key = keys.get(i);
                if (key != null) {
                    writer.writeBoolean(true);
                    serializer.writeValue(writer, key);
                } else {
                    writer.writeBoolean(false);
                }
            }
            writer.send(new Reply(this, callback, null, true, retain, null));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Asks for the entries from position start up to end; the listener gets an EntryStore.
     */
    public final void sendRange(LoadListener listener, long start, long end, boolean retain) {
        try {
            RequestWriter writer = beginRequest();
            writer.writeByte(REQUEST_RANGE);
            writer.writeLong(start);
            writer.writeLong(end);
            writer.send(new Reply(this, null, listener, true, retain, null));
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    /** Same as {@link #sendRange}. */
    public final void fetch(LoadListener listener, long start, long end, boolean retain) {
        sendRange(listener, start, end, retain);
    }

    /**
     * Reads the answer to one request and hands the entry, the entries or the error on.
     */
    public static final class Reply implements ResultHandler {
        public final Channel owner;
        public final DataCallback callback;
        public final LoadListener listener;
        public final boolean list;
        public final boolean retain;
        /** The key of a one-entry request, whose answer the channel keeps; null otherwise. */
        public final Object key;

        public Reply(Channel owner, DataCallback callback, LoadListener listener, boolean list, boolean retain,
                Object key) {
            this.key = key;
            this.owner = owner;
            this.callback = callback;
            this.listener = listener;
            this.list = list;
            this.retain = retain;
        }

        @Override
        public final void handleResult(ResultHolder result) {
            if (!result.success) {
                fail((Exception) LevelError.CODEC.readValue(result.reader));
                return;
            }
            Serializer deserializer = this.owner.createDeserializer();
            Object value;
            if (this.list) {
                long count = result.reader.readLong();
                EntryStore store = new EntryStore(count);
                for (long i = 0L; i < count; i++) {
                    Object entry = deserializer.readValue(result.reader);
                    retain(entry);
                    store.add((SlotFactory) entry);
                }
                value = store;
            } else {
                value = deserializer.readValue(result.reader);
                retain(value);
                if (this.key != null && value != null) {
                    synchronized (this.owner.answered) {
                        this.owner.answered.put(this.key, value);
                    }
                }
            }
            if (this.callback != null) {
                this.callback.onSuccess(value);
            } else {
                this.listener.onResult(value);
            }
        }

        /** Hands a failure of the request on. */
        public final void fail(Exception error) {
            if (this.callback != null) {
                this.callback.onFailure(error);
            } else {
                this.listener.onFailure(error);
            }
        }

        private void retain(Object entry) {
            if (this.retain && entry instanceof PictHolder) {
                PictBase pict = ((PictHolder) entry).getPict();
                if (pict != null) {
                    pict.run();
                }
            }
        }
    }
}
