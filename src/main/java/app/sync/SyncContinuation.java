package app.sync;

import app.asset.Holder;
import core.DoneCallback;
import app.proto.ResultList;
import app.server.SyncCallback;

/**
 * Goes on with a sync once the records and extras it lacked have been fetched (kind 16): the
 * fetched values are in the holders, and the changes are applied.
 */
public final class SyncContinuation implements DoneCallback {
    public final SyncCallback owner;
    public final Holder records;
    public final Holder extras;
    public final ResultList data;
    public final int kind;

    public SyncContinuation(final SyncCallback owner, final Holder records, final Holder extras, final ResultList data, final int kind) {
        this.owner = owner;
        this.records = records;
        this.extras = extras;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        owner.apply(data);
    }

    /** A failed fetch is logged, and the changes are not applied. */
    @Override
    public void onError(Exception error) {
        DoneCallback.DEFAULT.onError(error);
    }
}
