/*
 * Openable lock target for one config path and its SharedState owner. Its static tables are shared
 * by every instance and by ConfigPathHandle, which guards them with lockObject.
 */
package app.save;

import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.vfs.ByteSource;
import app.vfs.DeferredSource;
import app.vfs.Openable;
import app.vfs.VfsFile;
import game.mission.MissionHolder;
import game.persistence.SharedState;

public final class ConfigPathLocks implements Openable {
    public final VfsFile path;
    public final SharedState owner;
    /**
     * ConfigPathHandle synchronizes on this object before it changes refCounts and openCounts.
     */
    public static final Object lockObject = new Object();
    public static final ByteBuffer2<MissionHolder> openCounts = new ByteBuffer2(16);
    public static final ByteBuffer2<ObjectList> pendingPaths = new ByteBuffer2(16);
    public static final ByteBuffer2<Integer> refCounts = new ByteBuffer2(16);

    public ConfigPathLocks(SharedState root, VfsFile path) {
        this.owner = root;
        this.path = path;
    }

    @Override
    public final ByteSource open() {
        return new DeferredSource(this, 2);
    }

    /**
     * The requested buffer size is ignored. Both open methods return a DeferredSource on this
     * object tagged 2, where PathLocks uses 1.
     */
    @Override
    public final ByteSource openChunk(int bufferSize) {
        return new DeferredSource(this, 2);
    }
}
