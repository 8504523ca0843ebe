package app.collect;

import java.util.LinkedHashMap;

/**
 * Map from string keys to values that keeps its keys in insertion order.
 */
public final class StringMap extends LinkedHashMap<Object, Object> {

    /**
     * Creates an empty map.
     */
    public StringMap() {
        super();
    }

    /**
     * Creates an empty map.
     *
     * @param initial number of entries to expect initially
     */
    public StringMap(final int initial) {
        super(Math.max(initial, 1));
    }
}
