package app.collect;

/**
 * Flags numbered from 0, all clear at first.
 */
public final class BitFlags {
	public final BitBytes bits;

	public BitFlags(int count) {
		this.bits = new BitBytes(count, false);
	}

	public final void set(int index) {
		bits.set(index, true);
	}

	public final boolean isSet(int index) {
		return bits.get(index);
	}
}
