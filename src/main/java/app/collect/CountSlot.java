package app.collect;

/**
 * How often one effect was used: the count of the running period, and in ring the counts of the
 * last three periods, oldest first.
 */
public final class CountSlot {
	public final RingBuffer ring = new RingBuffer(3, 1);
	public int count;
}
