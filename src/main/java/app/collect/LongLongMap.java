package app.collect;

/**
 * Lookup from long keys to long values, as the callers read it; Reader is the map that holds it.
 */
public interface LongLongMap {

    /**
     * @param key the key
     * @param defaultValue returned when the key is absent
     *
     * @return the value
     */
    long get(long key, long defaultValue);

    /**
     * @param key the key
     *
     * @return whether the key is present
     */
    boolean containsKey(long key);
}
