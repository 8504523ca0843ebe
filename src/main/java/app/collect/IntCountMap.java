package app.collect;

/**
 * Counts per int key. EffectManager imports it and calls none of its members, so it holds only
 * the table its counts would live in.
 */
public final class IntCountMap {
	public final IntObjectMap counts;

	public IntCountMap(int capacity) {
		this.counts = new IntObjectMap(capacity);
	}
}
