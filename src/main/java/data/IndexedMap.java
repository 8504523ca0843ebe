package data;

import app.collect.ObjectList;

import java.util.HashMap;

/**
 * Values by key, with the keys kept in a list: in the order they were put, until a caller sorts
 * that list. Values are read by key, or by position in the key list.
 */
public class IndexedMap {

    /** The keys, in order. */
    public final ObjectList keys;

    /** The same list as keys: sorting it changes the order that valueAt reads. */
    public final ObjectList entries;

    public final HashMap<Object, Object> values = new HashMap<>();

    public IndexedMap() {
        this.keys = new ObjectList(16, true);
        this.entries = this.keys;
    }

    /** Puts the value under the key; a new key goes to the end of the key list. */
    public final void put(Object key, Object value) {
        if (!values.containsKey(key)) {
            keys.add(key);
        }
        values.put(key, value);
    }

    /** The value under the key, or null. */
    public final Object find(Object key) {
        return values.get(key);
    }

    /** The value of the key at the position in the key list. */
    public final Object valueAt(long index) {
        return values.get(keys.get((int) index));
    }

}
