/*
 * Receives the background load's outcome, writes it into AssetCache's shared fields, then tells
 * each waiter queued there. Progress reports are forwarded to the queued waiters as well.
 */
package app.asset;

import app.collect.ObjectList;
import app.config.ConfigReport;
import app.load.LoadCallback;
import app.notify.ChatBanner;

public final class LoadCallbackAdapter extends LoadCallback {
    @Override
    public final void onDone() {
        ObjectList objectList;
        synchronized (AssetCache.lock) {
            AssetCache.progress = 1.0f;
            AssetCache.loadResult = Boolean.TRUE;
            AssetCache.error = null;
            // Taking the list and nulling it under the lock that set the result means later
            // enqueueWaiter calls see the result, and each queued waiter is told once.
            objectList = AssetCache.pendingCallbacks;
            if (objectList != null) {
                AssetCache.pendingCallbacks = null;
            } else {
                objectList = null;
            }
        }
        if (objectList != null) {
            // Waiters are called after the lock is released.
            int i = objectList.size;
            for (int i2 = 0; i2 < i; i2++) {
                ((LoadCallback) objectList.get(i2)).onDone();
            }
        }
        ChatBanner.instance().removeMessage(AssetCache.handler, ChatBanner.separatorLine);
    }

    @Override
    public final void onProgress(float f) {
        synchronized (AssetCache.lock) {
            AssetCache.progress = f;
            if (AssetCache.pendingCallbacks != null) {
                // Unlike onDone, this calls the waiters while the lock is held.
                for (int i = 0; i < AssetCache.pendingCallbacks.size; i++) {
                    ((LoadCallback) AssetCache.pendingCallbacks.get(i)).onProgress(f);
                }
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        ObjectList objectList;
        synchronized (AssetCache.lock) {
            // On failure, progress keeps its last value.
            AssetCache.loadResult = Boolean.FALSE;
            AssetCache.error = exception;
            objectList = AssetCache.pendingCallbacks;
            if (objectList != null) {
                AssetCache.pendingCallbacks = null;
            } else {
                objectList = null;
            }
        }
        if (objectList != null) {
            int i = objectList.size;
            for (int i2 = 0; i2 < i; i2++) {
                ((LoadCallback) objectList.get(i2)).onFailure(exception);
            }
        }
        ChatBanner.instance().removeMessage(AssetCache.handler, ChatBanner.separatorLine);
        // Only failure refreshes the render state.
        ConfigReport.getApp().getRenderState().refresh();
    }
}
