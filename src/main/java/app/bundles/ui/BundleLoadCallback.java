package app.bundles.ui;

import app.action2.ResultCallback;
import app.async.Callback;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import app.editor4.I18nHandler;
import app.gameui.Label;
import app.vfs.VfsFile;
import packs.PackEntry;

/**
 * Loads one pack of a batch update. Its outcome goes to callback, which adds a line for the pack
 * to errorSink and goes on with the rest of pendingList (see AppUtils.processBatchUpdate).
 */
public final class BundleLoadCallback extends Callback<Object> {
    public final VfsFile loader;
    public final ComponentProvider serviceRef;
    public final I18nHandler mapHandle;
    public final ObjectList errorSink;
    public final PackEntry mapEntryRef;
    public final Label progressTask;
    public final ObjectList pendingList;
    public final ResultCallback callback;

    /**
     * The pack is taken off pendingList here, so that the next step of the batch loads the next
     * one.
     */
    public BundleLoadCallback(VfsFile loader, ComponentProvider serviceRef, I18nHandler mapHandle,
            ObjectList errorSink, PackEntry mapEntryRef, Label progressTask, ObjectList pendingList) {
        this.loader = loader;
        this.serviceRef = serviceRef;
        this.mapHandle = mapHandle;
        this.errorSink = errorSink;
        this.mapEntryRef = mapEntryRef;
        this.progressTask = progressTask;
        this.pendingList = pendingList;
        this.callback = new ResultCallback(new BundleLoadHolder(this), 12);
        pendingList.removeValue(mapEntryRef, true);
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
