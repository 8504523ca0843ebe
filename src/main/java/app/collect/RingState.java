package app.collect;

/**
 * A ring of ints with an offset into it, as written and read by SerialCodec.
 */
public final class RingState {

	/** the ints */
	public RingBuffer ring;

	/** the offset into the ring */
	public int offset;
}
