package app.saga;

import app.asset.ValueHolder;
import app.async.Callback;
import app.collect.ObjectList;
import app.load.LoadCallback;
import app.loader.SagaLoader;
import app.save.SaveSlotRef;
import app.vfs.VfsFile;
import game.mission.MissionHolder;
import game.persistence.SharedState;

/**
 * Runs once every saga file has loaded (kind 8): each saga that loaded becomes a slot of its file,
 * and the callback gets the slots; files that failed to load are left out.
 */
public final class SagaLoadTask extends LoadCallback {
    public final SagaLoader loader;
    /** One per file, in the order of files. */
    public final ValueHolder[] holders;
    public final ObjectList files;
    public final Callback callback;
    public final int kind;

    public SagaLoadTask(SagaLoader loader, ValueHolder[] holders, ObjectList files, Callback callback, int kind) {
        this.loader = loader;
        this.holders = holders;
        this.files = files;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        ObjectList slots = new ObjectList(holders.length, true);
        for (int i = 0; i < holders.length; i++) {
            if (holders[i].value != null) {
                slots.add(new SaveSlotRef(SharedState.instance, (VfsFile) files.get(i), (MissionHolder) holders[i].value));
            }
        }
        callback.onSuccess(slots.toArray(SaveSlotRef.class));
    }

    @Override
    public void onProgress(float progress) {
        // The saga list shows no progress while the files load.
    }

    @Override
    public void onFailure(Exception exception) {
        callback.onFailure(exception);
    }
}
