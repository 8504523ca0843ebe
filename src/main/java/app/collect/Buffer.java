package app.collect;

/**
 * Fixed-size byte buffer with a position: the bytes before position are the ones written.
 */
public final class Buffer {
	public final byte[] data;
	public int position;

	public Buffer(int size, int position) {
		this.data = new byte[size];
		this.position = position;
	}
}
