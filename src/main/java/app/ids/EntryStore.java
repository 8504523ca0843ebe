/*
 * Stores entries that carry a Value id in an ObjectList. It offers add, remove and get by index, a
 * linear search by id, and a copy into an array that must match the entry count.
 */
package app.ids;

import app.collect.ObjectList;
import app.error2.ArenaException;

/**
 * T is the type of the entries; K stands for the type of their ids, which callers leave open.
 */
public final class EntryStore<T extends SlotFactory, K> {
    public final ObjectList<T> buffer;

    public          EntryStore(long size) {
        // A capacity request above 1024 is cut to 1024 before the int cast.
        long validSize = (size > 1024L) ? 1024L : size;
        buffer = new ObjectList((int) validSize, true);
    }

    public          EntryStore(ObjectList entryBuffer) {
        buffer = entryBuffer;
    }

    public final void add(T entry) {
        buffer.add(entry);
    }

    public final void remove(long index) {
        buffer.remove((int) index);
    }

    public final T get(long index) {
        return buffer.get((int) index);
    }

    /**
     * Scans from index 0 and returns the first entry whose id equals searchId. It returns null
     * when searchId is null or nothing matches, and skips null entries.
     */
    public final SlotFactory findById(Value searchId) {
        int size = buffer.size;
        if (searchId != null) {
            for (int i = 0; i < size; i++) {
                SlotFactory item = (SlotFactory) buffer.get(i);
                if (item != null && searchId.equals(item.id())) {
                    return item;
                }
            }
        }
        return null;
    }

    public final void copyInto(SlotFactory[] array) {
        // The array length must equal the current entry count exactly, e.g. 3 entries need a
        // 3-slot array; any other length throws ArenaException.
        if (array.length != buffer.size) {
            throw new ArenaException("Array sizes don't match.", 0);
        }

        // Copies in index order, so array[i] is the entry at index i.
        for (long index = 0L; index < buffer.size; index++) {
            array[(int) index] = get(index);
        }
    }

} // class EntryStore
