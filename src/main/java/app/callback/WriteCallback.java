/*
 * Queues a request value and its listener on the shared RemoteClient under sessionLock. The first
 * submit after a drain sets closed and schedules one kind-0 ActionTask on the STD pool, which
 * sends every queued request as one batch.
 */
package app.callback;

import app.concurrent.ThreadPool;
import app.ids.Value;
import app.system.Services;
import app.vfs.AbstractChannel;
import app.vfs.ByteListener;

public final class WriteCallback extends AbstractChannel {

    public final ChannelSource owner;
    public final Value value;

    public WriteCallback(ChannelSource source, Value payload) {
        this.owner = source;
        this.value = payload;
    }

    @Override
    public final void submit(ByteListener callback) {
        boolean shouldScheduleDrain = false;

        synchronized (owner.store.sessionLock) {
            // closed means a drain is already scheduled; later submits only append.
            if (!owner.store.closed) {
                owner.store.closed = true;
                shouldScheduleDrain = true;
            }

            owner.store.pendingRequests.add(this.value);
            owner.store.pendingResponses.add(callback);
        }

        if (shouldScheduleDrain) {
            ActionTask drainTask = new ActionTask(this, 0);

            Services.backend().execute(drainTask, ThreadPool.STD);
        }
    }
}
