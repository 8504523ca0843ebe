package identifiers;

/**
 * One entry of an id space: the key it is kept under and the value stored for it.
 */
public final class IdEntry {
    public final Object key;
    public Object value;

    public IdEntry(Object key) {
        this.key = key;
    }
}
