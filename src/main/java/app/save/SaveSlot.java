/*
 * Pairs a save file path with its WorldEntry for listing and sorting. Equality, hashing and
 * toString use only the path, while ordering uses the entries' timestamps.
 */
package app.save;

import app.crash.Diagnostics;
import app.time.DateTime;
import app.vfs.VfsFile;

public final class SaveSlot implements Comparable {
    public final VfsFile path;
    public final WorldEntry entry;

    public SaveSlot(Diagnostics diag, VfsFile path, WorldEntry entry) {
        this.path = path;
        this.entry = entry;
        // Installs a PathHandle for the same path as the entry's listener, one handle per
        // constructed slot.
        entry.setListener(new PathHandle(diag, path));
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) return false;
        if (other instanceof SaveSlot) {
            SaveSlot s = (SaveSlot) other;
            return this.path.equals(s.path);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return path.hashCode();
    }

    @Override
    public final String toString() {
        return path.toString();
    }

    /**
     * Sorts newest first. If this entry is later, isAfter holds and the result is -1; an earlier
     * entry gives 1 and an equal one gives 0. A null argument gives -1, and a non-SaveSlot
     * argument fails the cast.
     */
    @Override
    public final int compareTo(Object obj) {
        SaveSlot a = (SaveSlot) obj;
        if (a != null) {
            DateTime ta = this.entry.getTimestamp();
            DateTime tb = a.entry.getTimestamp();
            // equal?
            if (ta.isEqual(tb)) return 0;
            if (!ta.isAfter(tb)) return 1;
        }
        return -1;
    }
}
