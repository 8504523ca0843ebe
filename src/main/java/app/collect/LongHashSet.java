/*
 * Stores distinct long keys in one open-addressed array with linear probing, so keys are never
 * boxed. findSlot hashes a key with a multiply-and-shift formula and walks forward, wrapping with
 * mask, to the key or the first empty slot; add, contains and remove all start from that result. A
 * zero entry marks an empty slot, so the key 0 is kept in hasZero and still counted in size.
 */
package app.collect;

import java.util.Arrays;

public final class LongHashSet {
	public final float loadFactor;
	/**
	 * Capacity times loadFactor, floored: 16 slots at 0.8 give 12, and add doubles the table when
	 * size reaches it.
	 */
	public int threshold;
	public int mask;
	/**
	 * Leading zeros of mask, so the product's top bits index 0..mask: 16 slots give mask 15 and
	 * shift 60, keeping 4 bits.
	 */
	public int shift;
	public int size;
	public long[] table;
	// Zero marks an empty slot, so the key 0 is tracked separately
	public boolean hasZero;
	
	public LongHashSet(int initialCapacity) {
		this(initialCapacity, 0.8f);
	}
	
	public LongHashSet(int initialCapacity, float loadFactor) {
		// Keeping loadFactor below 1 holds threshold under the capacity, so an empty slot always
		// remains and every probe loop ends.
		if (loadFactor <= 0 || loadFactor >= 1)
			throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
		this.loadFactor = loadFactor;
		int tableSize = HashSupport.tableSize(initialCapacity, loadFactor);
		threshold = (int) (tableSize * loadFactor);
		mask = tableSize - 1;
		shift = Long.numberOfLeadingZeros(mask);
		table = new long[tableSize];
	}
	
	public final boolean add(long key) {
		if (key == 0L) {
			if (hasZero)
				return false;
			
			hasZero = true;
			size++;
			return true;
		} else {
			int index = findSlot(key);
			if (index >= 0)
				return false;
			
			long[] table = this.table;
			// index is -(free slot + 1), so an index of -4 writes slot 3.
			table[-(index + 1)] = key;
			
			// Growth happens after the insert; mask and shift are updated before rehashing so each
			// old key lands where findSlot will look under the new capacity.
			if (++size >= threshold) {
				int newCapacity = table.length << 1;
				int oldLength = table.length;
				threshold = (int) (newCapacity * loadFactor);
				mask = newCapacity - 1;
				shift = Long.numberOfLeadingZeros(mask);
				long[] oldTable = this.table;
				this.table = new long[newCapacity];
				
				if (size > 0)
					for (int i = 0; i < oldLength; i++) {
						long value = oldTable[i];
						if (value != 0L) {
							long[] insertTo = this.table;
							int slot = (int) ((value ^ value >>> 32) * -7046029254386353131L >>> shift);
							while (true) {
								if (insertTo[slot] == 0L) {
									insertTo[slot] = value;
									break;
								}
								
								slot++;
								slot &= mask;
							}
						}
					}
			}
			
			return true;
		}
	}
	
	public final void clear() {
		if (size == 0)
			return;
		
		size = 0;
		Arrays.fill(table, 0L);
		hasZero = false;
	}
	
	public final boolean contains(long key) {
		if (key == 0L)
			return hasZero;
		
		int index = findSlot(key);
		return index >= 0;
	}
	
	// Returns the key's slot, or -(free slot + 1) when the key is absent
	public final int findSlot(long key) {
		long[] table = this.table;
		int slot = (int) ((key ^ key >>> 32) * -7046029254386353131L >>> shift);
		
		while (true) {
			long value = table[slot];
			if (value == 0L)
				return -(slot + 1);
			
			if (value == key)
				return slot;
			
			slot++;
			slot &= mask;
		}
	}
	
	public final void remove(long key) {
		if (key == 0L) {
			if (!hasZero)
				return;
			
			hasZero = false;
			size--;
			return;
		} else {
			int index = findSlot(key);
			if (index < 0)
				return;
			
			long[] table = this.table;
			int mask = this.mask;
			int gapSlot = index;
			
			// Move later entries of the probe chain back into the gap
			int slot = index + 1;
			while (true) {
				slot &= mask;
				long value = table[slot];
				
				if (value == 0L)
					break;
				
				int idealSlot = (int) ((value ^ value >>> 32) * -7046029254386353131L >>> shift);
				// Cyclic distances from the entry's home slot: the entry may fill the gap only if
				// the gap lies between its home and where it sits. With mask 7 and the gap at 3,
				// an entry at 5 homed at 2 moves (3 > 1), while one homed at 4 stays (1 > 7
				// fails).
				if (((slot - idealSlot) & mask) > ((gapSlot - idealSlot) & mask)) {
					table[gapSlot] = value;
					gapSlot = slot;
				}
				
				slot++;
			}
			
			table[gapSlot] = 0L;
			size--;
		}
	}
	
	@Override
	public final int hashCode() {
		long[] table = this.table;
		// The result is a sum of key hashes, so it does not depend on slot order or capacity.
		int h = 1;
		
		for (long key : table) {
			if (key != 0L)
				h += (int) (key ^ key >>> 32);
		}
		
		return h;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof LongHashSet) {
			LongHashSet other = (LongHashSet) obj;
			if (other.size != size || other.hasZero != hasZero)
				return false;
			
			for (long key : table) {
				if (key != 0L && !other.contains(key))
					return false;
			}
			
			return true;
		} else
			return false;
	}
	
	@Override
	public final String toString() {
		if (size == 0)
			return "[]";
		
		TextBuilder text = new TextBuilder(32);
		text.appendChar('[');
		
		long[] table = this.table;
		int i = table.length;
		
		if (!hasZero) {
			// Keys print in descending slot order; this first loop writes one key with no leading
			// separator, or 0 takes that place when hasZero is set.
			while (i-- > 0) {
				long key = table[i];
				if (key != 0L) {
					text.appendLong(key);
					break;
				}
			}
		} else
			text.appendText("0");
		
		while (i-- > 0) {
			long key = table[i];
			if (key != 0L) {
				text.appendText(", ");
				text.appendLong(key);
			}
		}
		
		text.appendChar(']');
		return text.toString();
	}
}
