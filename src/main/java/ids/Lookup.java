package ids;

/**
 * How profiles are looked up: the category, the first index and the number of entries asked for.
 * DEFAULT asks for no category from the start, without a limit.
 */
public final class Lookup {
    public static final Lookup DEFAULT = new Lookup(null, 0L, 0);

    public final Object category;
    public final long start;
    public final int limit;

    public Lookup(Object category, long start, int limit) {
        this.category = category;
        this.start = start;
        this.limit = limit;
    }

    /** The lookup of a category from start; this index's own limit (when it has one) caps the count asked for. */
    public Lookup lookup(Object category, long start, int limit) {
        int count = this.limit > 0 && (limit <= 0 || limit > this.limit) ? this.limit : limit;
        return new Lookup(category, start, count);
    }
}
