package app.collect;

import java.util.BitSet;

/**
 * Sequence of bits that grows at its end; size is the number of bits appended so far.
 */
public final class BitBuffer {
	public final BitSet bits;
	public int size;

	/** capacity is the number of bits to expect; every bit not yet appended reads as fill. */
	public BitBuffer(int capacity, byte fill) {
		this.bits = new BitSet(capacity);
		if (fill != 0) {
			this.bits.set(0, capacity);
		}
	}

	/**
	 * Appends the low count bits of value, most significant first. Example: value 5 with count 4
	 * appends 0, 1, 0, 1.
	 */
	public final void appendBits(int value, int count) {
		if (count < 0 || count > 31 || value >>> count != 0) {
			throw new IllegalArgumentException("Value out of range");
		}
		if (Integer.MAX_VALUE - size < count) {
			throw new IllegalStateException("Maximum length reached");
		}
		for (int i = count - 1; i >= 0; i--, size++) {
			bits.set(size, ((value >>> i) & 1) != 0);
		}
	}
}
