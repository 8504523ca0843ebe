/*
 * Proxy handle for a saved world path whose PathLocks target is owned by a Diagnostics object.
 * Releasing it lowers the path's shared count in PathLocks and drops the path's entries once the
 * count reaches zero.
 */
package app.save;

import app.crash.Diagnostics;
import app.film.PictProxy;
import app.vfs.VfsFile;

public final class PathHandle extends PictProxy {
    public final VfsFile path;
    public PathHandle(Diagnostics diag, VfsFile path) {
        super(new PathLocks(diag, path));
        this.path = path;
    }

    @Override
    public final void release() {
        onReleasedTarget();
    }

    @Override
    public final void onReleasedTarget() {
        // Synchronizes on PathLocks.lockObject. If there is no count there is nothing to release;
        // a count of 3 becomes 2, and a count of 1 removes both entries.
        synchronized (PathLocks.lockObject) {
            Integer counter = PathLocks.refCounts.get(this.path);
            if (counter == null) return;
            int count = counter;
            int c = count - 1;
            if (c == 0) {
                PathLocks.openCounts.remove(this.path);
                PathLocks.refCounts.remove(this.path);
            } else {
                PathLocks.refCounts.put(this.path, c);
            }
        }
    }
}
