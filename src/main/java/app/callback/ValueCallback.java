/*
 * Decodes a flagged response into one value whose type is picked by kind, then hands it to a
 * DataCallback. A leading true means the value follows; false means an encoded error follows,
 * which is read through LevelError.CODEC and passed to onFailure. Kinds 0 and 1 read a long, 2 a
 * length-prefixed EntryList of PackEntry, 3 a Session, 4 a Snapshot, 5 a string, 6 a PairLookup,
 * and 7 or any other value a byte array.
 */
package app.callback;

import app.async.DataCallback;
import app.error.LevelError;
import app.inventory.PairLookup;
import app.io.FlowControlReader;
import app.ids.EntryList;
import app.modpack.PackEntry;
import app.rpc.MapActions;
import app.system.Session;
import app.system.Snapshot;

/**
 * Forwards a decoded response value, or the error it carries, to the
 * callback passed as input. The kind selects how the value is decoded.
 */
public final class ValueCallback implements MapActions {

    // Properties -------------------------------------------------------------

    private final int  kind;
    /**
     * Each path through onResponse or onError calls this callback exactly once, with either a
     * result or a failure.
     */
    private final DataCallback callback;

    // Constructors -----------------------------------------------------------

    public ValueCallback(DataCallback callback, int kind) {
        this.kind     = kind;
        this.callback = callback;
    }

    // Contract ---------------------------------------------------------------

    @Override
    public void onResponse(FlowControlReader in) {
        // Kind is fixed at construction; any value outside 0 to 7 falls to the default byte-array
        // branch.
        switch (kind) {
        case 0:
            if  (in.readBoolean()) callback.onResult(in.readLong());
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
            break;
        case 1:
            if  (in.readBoolean()) callback.onResult(in.readLong());
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
            break;
        case 2: {
            if  (in.readBoolean()) {
                // For example, length 2 reads two PackEntry records through PackEntry.CREATOR and
                // appends them in order; length 0 yields an empty list.
                long length = in.readLong();
                EntryList list = new EntryList(length);
                for (long i = 0L; i < length; i++) list.add(
                    (PackEntry) PackEntry.CREATOR.read(in));
                // The list is handed over only after every entry has been read.
                callback.onResult(list);
            } else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        case 3: {
            // Session is decoded through its CACHE field, not a CREATOR like the other record
            // kinds.
            if  (in.readBoolean()) callback.onResult(
                (Session) Session.CACHE.read(in));
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        case 4: {
            if  (in.readBoolean()) callback.onResult(
                (Snapshot) Snapshot.CREATOR.read(in));
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        case 5: {
            if  (in.readBoolean()) callback.onResult(in.readString());
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        case 6: {
            if  (in.readBoolean()) callback.onResult(
                (PairLookup) PairLookup.typeInfo.read(in));
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        case 7: {
            if  (in.readBoolean()) callback.onResult(in.readBytes());
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        // Same read as kind 7, so an unknown kind still yields bytes rather than an error.
        default: {
            if  (in.readBoolean()) callback.onResult(in.readBytes());
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        }}
    }

    @Override
    public void onError(Exception error) {
        // For every kind the error is forwarded unchanged without reading the stream.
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
        case 3:
            callback.onFailure(error);
            break;
        case 4:
            callback.onFailure(error);
            break;
        case 5:
            callback.onFailure(error);
            break;
        case 6:
            callback.onFailure(error);
            break;
        case 7:
            callback.onFailure(error);
            break;
        default:
            callback.onFailure(error);
        }
    }

}
