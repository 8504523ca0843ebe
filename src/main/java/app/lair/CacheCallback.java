/*
 * Wraps a caller's callback around a room-controller load: a loaded controller is first stored in
 * the owning handler's result cache under the room request's key, then handed on to the wrapped
 * callback, while errors pass straight through, so later lookups for that room can be served from
 * the cache.
 */
package app.lair;

import app.cache.TimedLruCache;

import app.async.AsyncCallback;

import media.discovery.RoomController;

/**
 * Callback that caches a loaded room controller before passing it on
 * @see LairLinkHandler#resolveOrLoad(async.AsyncCallback, app.ranking2.RankingKey)
 */
public final class CacheCallback
        extends AsyncCallback<RoomController> {

    public final LairLinkHandler owner;
    public final AsyncCallback callback;
    /**
     * Selects the branch in onResult and onError; resolveOrLoad passes 1.
     */
    public final int mode;

    public CacheCallback(LairLinkHandler owner, AsyncCallback callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(RoomController controller) {
        switch (mode) {
            case 0: {
                cacheAndDeliver(controller);
                break;
            }
            default: {
                // Held because getCached evicts and reads this cache under the same lock; the
                // callback runs after release.
                synchronized (owner.lock3) {
                    TimedLruCache cache = owner.resultCache;
                    // Without a cache, the controller is still delivered, just not stored.
                    if (cache != null) {
                        cache.put(controller.roomRequest.key, controller);
                    }
                }
                callback.onResult(controller);
                break;
            }
        }
    }

    private void cacheAndDeliver(RoomController result)
    {
        synchronized (owner.lock3) {
            TimedLruCache cache = owner.resultCache;
            if (cache != null) {
                cache.put(result.roomRequest.key, result);
            }
        }
        callback.onResult(result);
    }

    @Override
    public void onError(Exception e) {
        // Failures are never cached, so a later resolveOrLoad for that room loads it again.
        switch (mode) {
            case 0: {
                callback.onError(e);
                break;
            }
            default: {
                callback.onError(e);
                break;
            }
        }
    }
}
