package app.state;

import app.asset.Holder;
import app.asset.ValueHolder;
import app.boot.StateBoot;
import app.crash.Diagnostics;
import app.load.LoadCallback;
import app.vfs.VfsFile;
import callbacks.ActionCallback;

/**
 * The boot loader's last callback (stage 6): it follows the combined asset load into the first
 * 95% of the boot progress, and once every asset is in, runs the final boot step (version check,
 * resources, style sheet, next state; see ActionCallback step 18). A failure is left on the boot
 * state, which rethrows it on exit.
 */
public final class AssetLoadTask extends LoadCallback {
    /** The boot state whose progress and pending error this task sets. */
    public final StateBoot status;
    /** The theme skin, set once the gui sub-loader is done. */
    public final ValueHolder assetsFirst;
    /** The loaded languages. */
    public final Holder resources;
    /** The version string of the daemon's version file, or of the built-in version. */
    public final Holder assetsThird;
    public final VfsFile versionFile;
    /** App time when the boot loading started. */
    public final long startTime;

    public AssetLoadTask(StateBoot status, ValueHolder assetsFirst, Holder resources, Holder assetsThird, VfsFile versionFile, long startTime) {
        this.status = status;
        this.assetsFirst = assetsFirst;
        this.resources = resources;
        this.assetsThird = assetsThird;
        this.versionFile = versionFile;
        this.startTime = startTime;
    }

    @Override
    public void onProgress(float progress) {
        // The final step reports the last 5% (0.95 to 1.0).
        this.status.progress = progress * 0.95f;
    }

    @Override
    public void onFailure(Exception exception) {
        Diagnostics.logSevere("Error loading assets (I).", exception);
        this.status.pendingError = exception;
    }

    @Override
    public void onDone() {
        ActionCallback last = new ActionCallback(this, null);
        last.onProgress(0.0f);
        last.onSuccess();
    }
}
