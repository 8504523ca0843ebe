package timeline;

/**
 * The counts a game timeline shows for one stretch of ticks: the scheduled inputs (pendingA the
 * other inputs, pendingB the store inputs), hits, misses, shields and a fraction in percent.
 */
public final class TimelineStat {
    public int pendingA;
    public int pendingB;
    public int hits;
    public int misses;
    public int shields;
    public int fraction;
}
