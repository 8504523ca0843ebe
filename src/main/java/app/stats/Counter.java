package app.stats;

/**
 * A running amount of game time, such as the play or idle time of a mission, that grows as the
 * game goes on.
 */
public final class Counter {

    /** The amount counted so far. */
    public long value;

    public Counter(long value) {
        this.value = value;
    }
}
