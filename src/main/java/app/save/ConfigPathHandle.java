/*
 * Proxy handle that ties a SharedState root and a file path to a ConfigPathLocks target. On
 * release it lowers the shared reference count that ConfigPathLocks keeps for that path.
 */
package app.save;

import app.film.PictProxy;
import app.vfs.VfsFile;
import game.persistence.SharedState;

public final class ConfigPathHandle extends PictProxy {
    public final VfsFile path;
    public ConfigPathHandle(SharedState root, VfsFile path) {
        super(new ConfigPathLocks(root, path));
        this.path = path;
    }

    /**
     * An explicit release and the proxy's released-target notice run the same code, so each call
     * of either lowers the count once.
     */
    @Override
    public final void release() {
        onReleasedTarget();
    }

    @Override
    public final void onReleasedTarget() {
        // Holds the lock shared with ConfigPathLocks while it reads and writes the static tables.
        // A path with no count returns at once. A count of 2 is stored as 1, and a count of 1
        // removes the path from both refCounts and openCounts.
        synchronized (ConfigPathLocks.lockObject) {
            Integer counter = ConfigPathLocks.refCounts.get(this.path);
            if (counter == null) return;
            int count = counter;
            int c = count - 1;
            if (c == 0) {
                ConfigPathLocks.openCounts.remove(this.path);
                ConfigPathLocks.refCounts.remove(this.path);
            } else {
                ConfigPathLocks.refCounts.put(this.path, c);
            }
        }
    }
}
