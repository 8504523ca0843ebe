package app.collect;

/**
 * List of longs under the name the squad host lists use; the work is done by Buffer2.
 */
public final class LongBuffer extends Buffer2 {
	public LongBuffer(int capacity) {
		super(capacity);
	}
}
