package app.collect;

import java.util.Iterator;

/**
 * Values by name, kept in insertion order.
 */
public final class VolumeInfo {

    /** the values by name */
    public final StringMap map;

    /**
     * Creates an empty set of values.
     *
     * @param initial number of entries to expect initially
     */
    public VolumeInfo(final int initial) {
        super();
        this.map = new StringMap(initial);
    }

    /**
     * Stores a value, replacing the one under the same name.
     *
     * @param key the name, or another key object such as an item
     * @param value the value, may be null
     */
    public void put(final Object key, final Object value) {
        this.map.put(key, value);
    }

    /**
     * Returns the name at a position in insertion order.
     *
     * @param index the position
     *
     * @return the name
     */
    public String keyAt(final int index) {
        final Iterator<Object> keys = this.map.keySet().iterator();
        for (int i = 0; i < index; i++) {
            keys.next();
        }
        return (String) keys.next();
    }
}
