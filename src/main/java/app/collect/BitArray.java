/*
 * Wraps a BitBytes store with a fixed logical bit length, so get and set at or past size throw
 * ArenaException even though the store itself could grow. Equality, hashing and text form combine
 * the bytes with that length.
 */
package app.collect;

import app.error2.ArenaException;
import java.util.Arrays;

public final class BitArray {
	/**
	 * Codec of kind 0, the BitArray case in SerialCodec.
	 */
	public static final SerialCodec EMPTY = new SerialCodec(0);
	public BitBytes bits;
	public int size;//bit length
	public BitArray(int precimal, boolean fill) {
		this.bits = new BitBytes(precimal, fill); this.size = precimal;
	}
	public final void clear() { Arrays.fill(bits.bytes, (byte)0); }
	public final int getSize() { return size; }
	public final boolean get(int bitIndex) {
		if (bitIndex >= size) throw new ArenaException("Index out of bounds: " + bitIndex + ".", 0);
		return bits.get(bitIndex);
	}
	public final void set(int bitIndex, boolean v) {
		if (bitIndex >= size) throw new ArenaException("Index out of bounds: " + bitIndex + ".", 0);
		bits.set(bitIndex, v);
	}
	@Override public final boolean equals(Object o) {
		if (this == o) { return true; }
		if (o instanceof BitArray) {
			BitArray d = (BitArray) o;
			if(size != d.size) { return false; }
			if(!bits.equals(d.bits)) { return false; }
			return true;
		}
		return false;
	}
	@Override public final int hashCode() { return bits.hashCode() ^ size; }
	/**
	 * Prints uppercase hex covering exactly size bits, highest byte first.
	 */
	@Override public final String toString() { return bits.toBinaryString(size); }
	public BitArray() {}
}
