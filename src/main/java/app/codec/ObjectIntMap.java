package app.codec;

import app.collect.IntArray;
import app.collect.ObjectList;

/**
 * Map from keys to int values that keeps the keys in insertion order, so entries can be walked by
 * index.
 */
public final class ObjectIntMap {

    /** The keys, in insertion order. */
    public final ObjectList keys;

    /** The value of each key, at the key's index. */
    public final IntArray values;

    public ObjectIntMap(final int capacity) {
        this.keys = new ObjectList(capacity, true);
        this.values = new IntArray(capacity);
    }

    /** Sets the value of the key; a repeated key keeps its position and gets the new value. */
    public final void put(final Object key, final int value) {
        final int index = this.keys.indexOf(key, false);
        if (index >= 0) {
            this.values.set(index, value);
            return;
        }
        this.keys.add(key);
        this.values.add(value);
    }

    /** The value of the key at the index. */
    public final int valueAt(final int index) {
        return this.values.get(index);
    }
}
