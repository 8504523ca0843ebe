package app.collect;

/**
 * List of longs under the name the timelines and goal codecs use; the work is done by Buffer2.
 */
public final class LongList extends Buffer2 {
	public LongList(int capacity) {
		super(capacity);
	}
}
