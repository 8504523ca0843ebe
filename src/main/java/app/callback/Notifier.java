package app.callback;

import app.async.Callback;
import app.async.Completion;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.save.ConfigPathLocks;
import app.save.PathLocks;
import app.server.MultiplayerConnection;
import app.vfs.DeferredSource;
import packs.PackFetcher;

/**
 * A notice that a connection or a fetch hands on; the kind tells what the source is.
 * <ul>
 * <li>15, 16, 25: the fetch that a DeferredSource started for a path of a PathLocks, a
 * ConfigPathLocks or a PackFetcher; its result is cached under the path and handed to every
 * reader that waited for it.</li>
 * <li>27: a MultiplayerConnection lost its connection; the message that the connection keeps is
 * passed on to it.</li>
 * </ul>
 */
public final class Notifier extends Callback<Object> {

    public final int kind;
    public final Object source;

    public Notifier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Passes on the message of a lost connection.
     */
    public final void send(String message) {
        MultiplayerConnection connection = (MultiplayerConnection) source;
        Diagnostics.logInfo("Multiplayer: connection to " + connection.url + " lost"
                + (message != null ? ": " + message : "") + ".");
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
        case 27:
            Diagnostics.logInfo("Multiplayer: lost connection reported.");
            return;
        default:
            finish(result, null);
            return;
        }
    }

    @Override
    public final void onFailure(Exception error) {
        switch (kind) {
        case 27:
            Diagnostics.logSevere("Multiplayer: lost connection could not be reported.", error);
            return;
        default:
            finish(null, error);
            return;
        }
    }

    /**
     * Ends the fetch of a path: the result is cached, the waiting readers are taken from the
     * pending list and told, outside the lock. A failed fetch caches nothing and drops the
     * references of the readers that waited.
     */
    private void finish(Object result, Exception error) {
        Object target = ((DeferredSource) source).target;
        Object lock;
        Object path;
        ByteBuffer2 cache;
        ByteBuffer2 pending;
        ByteBuffer2 refs;
        switch (kind) {
        case 15:
            lock = PathLocks.lockObject;
            path = ((PathLocks) target).path;
            cache = PathLocks.openCounts;
            pending = PathLocks.pendingPaths;
            refs = PathLocks.refCounts;
            break;
        case 16:
            lock = ConfigPathLocks.lockObject;
            path = ((ConfigPathLocks) target).path;
            cache = ConfigPathLocks.openCounts;
            pending = ConfigPathLocks.pendingPaths;
            refs = ConfigPathLocks.refCounts;
            break;
        default:
            // 25
            lock = PackFetcher.LOCK;
            path = ((PackFetcher) target).file;
            cache = PackFetcher.loadedPacks;
            pending = PackFetcher.pending;
            refs = PackFetcher.refCounts;
            break;
        }
        ObjectList waiting;
        synchronized (lock) {
            waiting = (ObjectList) pending.remove(path);
            if (error == null) {
                cache.put(path, result);
            } else {
                refs.remove(path);
            }
        }
        if (waiting == null) {
            return;
        }
        for (int i = 0; i < waiting.size; i++) {
            Completion<Object> reader = completion(waiting.get(i));
            if (error == null) {
                reader.onSuccess(result);
            } else {
                reader.onFailure(error);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Completion<Object> completion(Object callback) {
        return (Completion<Object>) callback;
    }
}
