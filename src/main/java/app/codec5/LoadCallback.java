/*
 * Async callback that decodes a downloaded byte array into the object chosen by mode: 0 yields a
 * PlayMapCache and any other value a MapVersion. The decoded object is stored in the shared Holder
 * before the ProgressCallback is told, so later readers of the holder see the same result. On a
 * load or decode error it logs the cause and reports a blank object instead, so the callback
 * receives a value either way.
 */
package app.codec5;

import app.asset.Holder;
import app.asset.ProgressCallback;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.modpack.MapVersion;
import app.async.Callback;

public final class LoadCallback extends Callback {
    public final int mode;
    public final Holder holder;
    public final ProgressCallback callback;

    public LoadCallback(final Holder holder, final ProgressCallback callback, final int mode) {
        this.mode = mode;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onError(final Exception e) {
        switch (this.mode) {
            case 0:
                Diagnostics.logSevere("Error loading play mapping (reporting blank).", e);

                final PlayMapCache blank = new PlayMapCache();

                // Giving the blank cache an empty store lets its touch and add methods run without
                // meeting a null store.
                blank.entries = new OrderedStore(8);

                this.holder.value = blank;

                this.callback.onResult(blank);
                return;
            case 1:
            default:
                Diagnostics.logSevere("Error loading modd-versioning (reporting blank).", e);
                final MapVersion blankVersion = MapVersion.create();
                this.holder.value = blankVersion;

                this.callback.onResult(blankVersion);
                return;
        }
    }

    @Override
    public final void onResult(final Object result) {
        switch (this.mode) {
            case 0: {
                final byte[] data = (byte[]) result;
                final Holder holder = this.holder;

                try {
                    holder.value = PlayMapCache.TYPE.deserialize(data);
                    this.callback.onResult((PlayMapCache) holder.value);
                } catch (final Exception e) {
                    // Any exception thrown in the try block goes to onError, which substitutes a
                    // blank cache.
                    this.onError(e);
                }
                return;
            }
            case 1:
            default: {
                final byte[] data = (byte[]) result;
                final Holder holder = this.holder;
                try {
                    holder.value = MapVersion.CREATOR.deserialize(data);

                    this.callback.onResult((MapVersion) holder.value);
                } catch (final Exception e) {
                    // Failures in this branch fall back to a fresh MapVersion in the same way.
                    this.onError(e);
                }
                return;
            }
        }
    }
}
