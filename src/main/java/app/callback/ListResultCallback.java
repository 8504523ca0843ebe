/*
 * Decodes a flagged response into one or many SlotFactory entries, registers each with the owning
 * RemoteClient, and passes the result to a DataCallback. The kind fixed at construction picks the
 * shape: 0 reads a single value, and every other kind reads a length-prefixed list. Each response
 * starts with a boolean; false means an encoded error follows, which goes to onFailure instead.
 */
package app.callback;

import app.async.DataCallback;
import app.error.LevelError;
import app.ids.EntryStore;
import app.ids.SlotFactory;
import app.io.FlowControlReader;
import app.rpc.MapActions;

/**
 * Decodes one or several {@link SlotFactory} entries from a response, registers each of
 * them with the owning {@link RemoteClient} and hands the result, or the
 * error the response carries, to the callback passed as input.
 */
public final class ListResultCallback implements MapActions {

    // Properties -------------------------------------------------------------

    private final int  kind;
    /**
     * Supplies a fresh deserializer for each entry and receives every decoded slot through
     * register before anything is delivered.
     */
    private final RemoteClient owner;
    private final DataCallback callback;
    /**
     * Passed unchanged to deliverItem or deliverCollection; nothing else in this class reads it.
     */
    private final boolean cached;

    // Constructors -----------------------------------------------------------

    public ListResultCallback(RemoteClient owner, DataCallback callback,
            boolean cached, int kind) {
        this.kind     = kind;
        this.owner    = owner;
        this.callback = callback;
        this.cached   = cached;
    }

    // Contract ---------------------------------------------------------------

    @Override
    public void onResponse(FlowControlReader in) {
        // Kind 0 reads one entry; kinds 1, 2 and any other value run the same list-reading code.
        switch (kind) {
        case 0: {
            if  (in.readBoolean()) {
                Object entry = owner.createDeserializer().read(in);
                // A value that is not a SlotFactory goes straight to onSuccess, skipping both
                // register and deliverItem.
                if (!(entry instanceof SlotFactory)) {
                    // a plain value (an inventory's revision) has nothing to register
                    callback.onSuccess(entry);
                    return;
                }
                SlotFactory slot = (SlotFactory) entry;
                // Registration comes first, so the owner already holds the slot when deliverItem
                // runs.
                owner.register(slot);
                RemoteClient.deliverItem(callback, slot, cached);
            } else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        case 1: {
            if  (in.readBoolean()) {
                // For example, length 3 reads three entries in order, each registered and then
                // added; length 0 delivers an empty store without reading further.
                long length = in.readLong();
                EntryStore store = new EntryStore(length);
                for (long i = 0L; i < length; i++) {
                    // Unlike kind 0, each entry is cast directly, so every list entry must decode
                    // to a SlotFactory.
                    SlotFactory slot = (SlotFactory) owner.createDeserializer().read(in);
                    owner.register(slot);
                    store.add(slot);
                }
                // The store is delivered once, only after the whole loop has finished.
                RemoteClient.deliverCollection(callback, store, cached);
            } else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        case 2: {
            if  (in.readBoolean()) {
                long length = in.readLong();
                EntryStore store = new EntryStore(length);
                for (long i = 0L; i < length; i++) {
                    SlotFactory slot = (SlotFactory) owner.createDeserializer().read(in);
                    owner.register(slot);
                    store.add(slot);
                }
                RemoteClient.deliverCollection(callback, store, cached);
            } else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        default: {
            if  (in.readBoolean()) {
                long length = in.readLong();
                EntryStore store = new EntryStore(length);
                for (long i = 0L; i < length; i++) {
                    SlotFactory slot = (SlotFactory) owner.createDeserializer().read(in);
                    owner.register(slot);
                    store.add(slot);
                }
                RemoteClient.deliverCollection(callback, store, cached);
            } else callback.onFailure((Exception) LevelError.CODEC.read(in));
        }}
    }

    @Override
    public void onError(Exception error) {
        // For every kind the transport error is forwarded unchanged; nothing is read or
        // registered.
        switch (kind) {
        case 0:
            callback.onFailure(error);
            break;
        case 1:
            callback.onFailure(error);
            break;
        case 2:
            callback.onFailure(error);
            break;
        default:
            callback.onFailure(error);
        }
    }

}
