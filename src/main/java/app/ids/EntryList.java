/*
 * Holds Value entries in an ObjectList whose initial size is the request capped at 1024. Entries
 * are added in order and read back by index.
 */
package app.ids;

import app.collect.ObjectList;

public final class EntryList {

    public final ObjectList buffer;

    public          EntryList(ObjectList entryBuffer) {
        buffer = entryBuffer;
    }

    public          EntryList(long size) {
        // The cap applies before the int cast, so a request such as 5000 becomes 1024 instead of a
        // truncated int.
        long validSize = (size > 1024L) ? 1024L : size;
        buffer = new ObjectList((int) validSize, true);
    }

    public          EntryList(Value... sequence) {
        this(sequence.length);

        for (int i = 0; i < sequence.length; i++) {
            add(sequence[i]);
        }
    }

    public          EntryList(Value[] sequence, long offset) {
        this(100L);

        // Copies at most 100 entries starting at offset and skips positions past the end, e.g.
        // offset 95 on a 98-entry array copies 3.
        for (long i = 0L; i < 100L; i++) {
            if ((i + offset) < sequence.length) {
                add(sequence[(int) offset + (int) i]);
            }
        }
    }

    public final void add(Value value) {
        buffer.add(value);
    }

    public final Value get(long index) {
        // The long index is cast to int before the lookup.
        return (Value) buffer.get((int) index);
    }

    public final boolean contains(Value value) {
        return buffer.contains(value, false);
    }

} // class EntryList
