package app.merge;

import app.asset.ProgressCallback;
import app.collect.Builder;
import app.ids.EntryList;
import app.io.FlowControlReader;
import app.network.BaseNetworkService;
import app.tasks.PermissionsCallback;
import events.Listener;
import security.keys.Permissions;

/**
 * Merges the answer to a batch request into what the caller already holds; kind selects which
 * batch it is.
 * <p>
 * Kind 2 completes {@link BaseNetworkService#fetchBatch}: the server answers the users that the
 * item cache lacked with their permissions, one each in the order they were asked for. Each is
 * cached, and the gaps of the caller's array (one slot per user asked for, cached ones already
 * filled) are filled from the answer before the array is handed on.
 */
public final class MergeTask extends PermissionsCallback implements Listener {

    public final int kind;
    public final BaseNetworkService service;
    /** The users sent to the server. */
    public final EntryList requested;
    /** All the users the caller asked for, one slot of {@link #storage} each. */
    public final EntryList users;
    public final Permissions[] storage;
    public final ProgressCallback target;

    public MergeTask(BaseNetworkService service, EntryList requested, EntryList users, Permissions[] storage, ProgressCallback target, int kind) {
        this.kind = kind;
        this.service = service;
        this.requested = requested;
        this.users = users;
        this.storage = storage;
        this.target = target;
    }

    /** The reply read from the stream: a success flag, then one permissions per user asked for. */
    @Override
    public final void onDone(FlowControlReader data) {
        new Builder(11, requested, this, false).onResult(data);
    }

    @Override
    public final void onSuccess(Permissions[] answered) {
        switch (kind) {
            case 2: {
                int count = Math.min(answered.length, requested.buffer.size);
                for (int i = 0; i < count; i++) {
                    if (answered[i] != null) {
                        service.itemCache.put(requested.get(i), answered[i]);
                    }
                }
                for (int i = 0; i < storage.length; i++) {
                    if (storage[i] == null) {
                        int index = requested.buffer.indexOf(users.get(i), false);
                        if (index >= 0 && index < count) {
                            storage[i] = answered[index];
                        }
                    }
                }
                target.onResult(storage);
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception error) {
        target.onFailure(error);
    }
}
