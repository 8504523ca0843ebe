/*
 * Openable target for one world save path, owned by a Diagnostics object. Its static tables are
 * shared by all instances and by PathHandle, which guards them with lockObject.
 */
package app.save;

import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.vfs.ByteSource;
import app.vfs.DeferredSource;
import app.vfs.Openable;
import app.vfs.VfsFile;

public final class PathLocks implements Openable {
    public final VfsFile path;
    public static final Object lockObject = new Object();
    public final Diagnostics owner;
    public static final ByteBuffer2<WorldEntry> openCounts = new ByteBuffer2(16);
    public static final ByteBuffer2<ObjectList> pendingPaths = new ByteBuffer2(16);
    public static final ByteBuffer2<Integer> refCounts = new ByteBuffer2(16);

    public PathLocks(Diagnostics diag, VfsFile path) {
        this.owner = diag;
        this.path = path;
    }

    /**
     * Both open methods ignore the buffer size and hand this object to a DeferredSource tagged 1,
     * where ConfigPathLocks uses 2.
     */
    @Override
    public final ByteSource open() {
        return new DeferredSource(this, 1);
    }

    @Override
    public final ByteSource openChunk(int bufferSize) {
        return new DeferredSource(this, 1);
    }
}
