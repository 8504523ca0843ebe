package app.combat;

/**
 * When a piece detonates: the first detonation delay ticks after the start, then count more, one
 * every interval ticks, so the last falls at delay + interval * count.
 */
public final class DetonationSpec {

    public int delay;
    public int interval;
    public int count;
}
