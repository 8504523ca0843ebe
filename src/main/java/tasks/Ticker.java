package tasks;

/**
 * Work that the app runs again and again: each tick gets the time so far and returns the time of
 * its next tick, or a negative value to end.
 */
public interface Ticker {
    long tick(long time);
}
