/*
 * A byte source whose bytes arrive later through drain, backed by a shared per-path cache with
 * reference counts and lists of waiting callbacks. The mode fixed at construction picks the
 * backend: 1 uses PathLocks, 2 uses ConfigPathLocks, and any value other than 0 uses PackFetcher,
 * each casting target to that type. All three backends follow the same order. Under the backend's
 * static lock, drain either finds a cached object and bumps its count, or registers a callback
 * and, for the first requester only, asks the owner to load. Cached bytes are then pushed to the
 * listener after the lock is released.
 */
package app.vfs;

import app.avatar.TaskCallback;
import app.callback.Notifier;
import app.collect.ObjectList;
import app.save.ConfigPathLocks;
import app.save.PathLocks;
import app.save.WorldEntry;
import app.util.ArrayUtils;
import game.assets.Deck;
import game.mission.MissionHolder;
import media.discovery.CallbackDispatcher;
import packs.PackFetcher;

@SuppressWarnings({"unused", "rawtypes", "SynchronizationOnLocalVariableOrMethodParameter", "CanBeFinal"})
public final class DeferredSource extends AbstractByteSource {

    // Set from the constructor's entry and cast according to mode; in mode 0, drain replaces it
    // with the listener.
    public Object target;
    // Selects the drain path; the no-argument constructor fixes it at 0 with a null target.
    public final int mode;

    public DeferredSource() {
        mode = 0;
    }

    public DeferredSource(Openable entry, int mode) {
        this.mode = mode;
        this.target = entry;
    }

    @Override
    public void drain(ByteListener listener) {
        switch (mode) {
            case 0 : {
                // mode 0 only records the listener
                target = listener;
            } break;
            case 1 : {
                readCachedFirst(listener);
            } break;
            case 2 : {
                readCachedSecond(listener);
            } break;
            default : {
                final Deck cached;
                final boolean fetch;
                // The lookup, count update and pending registration run under one lock, so two
                // concurrent drains of the same file cannot both start a load.
                synchronized (PackFetcher.LOCK) {
                    cached = PackFetcher.loadedPacks.get(((PackFetcher) target).file);
                    if (cached != null) {
                        // A cached deck counts as one more user of the file.
                        PackFetcher.refCounts.put(((PackFetcher) target).file, PackFetcher.refCounts.get(((PackFetcher) target).file) + 1);
                        fetch = false;
                    } else {
                        ObjectList existingList = PackFetcher.pending.get(((PackFetcher) target).file);
                        // Three drains of an unloaded file: the first creates the list, sets the
                        // count to 1 and fetches; the second and third raise the count to 2 and 3
                        // without fetching, and the list then holds three callbacks.
                        if (existingList == null) {
                            existingList = new ObjectList(16, true);
                            PackFetcher.pending.put(((PackFetcher) target).file, existingList);
                            PackFetcher.refCounts.put(((PackFetcher) target).file, 1);
                            fetch = true;
                        } else {
                            PackFetcher.refCounts.put(((PackFetcher) target).file, PackFetcher.refCounts.get(((PackFetcher) target).file) + 1);
                            fetch = false;
                        }
                        // Each waiter registers a CallbackDispatcher that carries this source and
                        // its listener.
                        existingList.add(new CallbackDispatcher(6, this, listener, false));
                    }
                }
                // Delivery happens outside the lock, so listener code never runs while the shared
                // lock is held.
                if (cached != null) {
                    // The listener gets the digest built from the cached deck as one chunk, then
                    // the end signal.
                    listener.onData(PackFetcher.digestOf((PackFetcher) target, cached));
                    listener.onEnd();
                }
                // Only the request that created the pending list starts the load, with a Notifier
                // bound to this source.
                if (fetch) {
                    ((PackFetcher) target).owner.loadPack(new Notifier(this, 25), ((PackFetcher) target).file, true);
                }
            } break;
        }
    }

    // Same cache protocol as the pack branch, keyed by path in PathLocks' static maps and guarded
    // by PathLocks.lockObject.
    private void readCachedFirst(ByteListener listener) {
        final WorldEntry cached;
        final boolean fetch;

        synchronized (PathLocks.lockObject) {
            cached = PathLocks.openCounts.get(((PathLocks) target).path);
            // A cached entry only gains one reference.
            if (cached != null) {
                PathLocks.refCounts.put(((PathLocks) target).path, PathLocks.refCounts.get(((PathLocks) target).path) + 1);
                fetch = false;
            } else {
                ObjectList existingList = PathLocks.pendingPaths.get(((PathLocks) target).path);
                if (existingList == null) {
                    existingList = new ObjectList(16, true);
                    PathLocks.pendingPaths.put(((PathLocks) target).path, existingList);
                    PathLocks.refCounts.put(((PathLocks) target).path, 1);
                    fetch = true;
                } else {
                    PathLocks.refCounts.put(((PathLocks) target).path, PathLocks.refCounts.get(((PathLocks) target).path) + 1);
                    fetch = false;
                }
                // Waiters are registered as TaskCallbacks holding this source and the listener.
                existingList.add(new TaskCallback(25, this, listener, false));
            }
        }
        if (cached != null) {
            // An entry without settings delivers an empty array, so the listener still receives
            // one onData before onEnd.
            listener.onData(cached.getSettings() != null ? cached.getSettings().getBytes() : ArrayUtils.EMPTY_BYTES);
            listener.onEnd();
        }
        // For the first requester only, the owner parses the path and answers through a Notifier
        // tied to this source.
        if (fetch) {
            ((PathLocks) target).owner.parseStream(new Notifier(this, 15), ((PathLocks) target).path, true);
        }
    }

    // Counterpart of readCachedFirst on ConfigPathLocks, where the cache holds MissionHolder
    // objects and the owner loads with loadFrom.
    private void readCachedSecond(ByteListener listener) {
        final MissionHolder cached;
        final boolean fetch;
        synchronized (ConfigPathLocks.lockObject) {
            cached = ConfigPathLocks.openCounts.get(((ConfigPathLocks) target).path);
            if (cached != null) {
                ConfigPathLocks.refCounts.put(((ConfigPathLocks) target).path, ConfigPathLocks.refCounts.get(((ConfigPathLocks) target).path) + 1);
                fetch = false;
            } else {
                ObjectList existingList = ConfigPathLocks.pendingPaths.get(((ConfigPathLocks) target).path);
                if (existingList == null) {
                    existingList = new ObjectList(16, true);
                    ConfigPathLocks.pendingPaths.put(((ConfigPathLocks) target).path, existingList);
                    ConfigPathLocks.refCounts.put(((ConfigPathLocks) target).path, 1);
                    fetch = true;
                } else {
                    ConfigPathLocks.refCounts.put(((ConfigPathLocks) target).path, ConfigPathLocks.refCounts.get(((ConfigPathLocks) target).path) + 1);
                    fetch = false;
                }
                // Waiters here are TaskCallbacks too, each bound to this source and its listener.
                existingList.add(new TaskCallback(26, this, listener, false));
            }
        }
        if (cached != null) {
            // A missing ownerInfo becomes an empty array, which keeps the onData-then-onEnd
            // sequence.
            listener.onData(cached.ownerInfo != null ? cached.ownerInfo.getBytes() : ArrayUtils.EMPTY_BYTES);
            listener.onEnd();
        }
        // Only a request that set fetch starts loadFrom; later requests wait on the pending list.
        if (fetch) {
            ((ConfigPathLocks) target).owner.loadFrom(new Notifier(this, 16), ((ConfigPathLocks) target).path, true);
        }
    }

}
