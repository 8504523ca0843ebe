/*
 * Pairs a config save path with its MissionHolder. Equality, hashing and toString go by path, and
 * ordering goes by the holder's maxTime.
 */
package app.save;

import app.time.DateTime;
import app.vfs.VfsFile;
import game.mission.MissionHolder;
import game.persistence.SharedState;

public final class SaveSlotRef implements Comparable {
    public final VfsFile path;
    public final MissionHolder entry;

    public SaveSlotRef(SharedState root, VfsFile path, MissionHolder entry) {
        this.path = path;
        this.entry = entry;
        // Sets the holder's ownerInfo to a ConfigPathHandle for this path, replacing any handle it
        // held before.
        entry.ownerInfo =
            new ConfigPathHandle(root, path);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) return false;
        if (other instanceof SaveSlotRef) {
            SaveSlotRef s = (SaveSlotRef) other;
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
     * Sorts by newest maxTime first. A later this returns -1, an earlier one returns 1 and the
     * same time returns 0. A null argument also returns -1, and a null maxTime on this side
     * throws.
     */
    @Override
    public final int compareTo(Object obj) {
        SaveSlotRef a = (SaveSlotRef) obj;
        if (a != null) {
            DateTime ta = this.entry.maxTime;
            DateTime tb = a.entry.maxTime;
            // equal?
            if (ta.isEqual(tb)) return 0;
            if (!ta.isAfter(tb)) return 1;
        }
        return -1;
    }
}
