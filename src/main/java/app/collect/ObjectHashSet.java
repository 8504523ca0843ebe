/*
 * Stores distinct objects, null included, in one open-addressed array with linear probing.
 * hashIndex gives each key its home slot from its multiplied hashCode, findSlot walks forward from
 * there to an equal key or the first empty slot, and add, contains and remove build on that
 * result. null is stored as HashSupport.NULL_KEY and homed at slot 0, so a null entry still means
 * an empty slot. Rehashing and removal use the same home rule as findSlot, so each lookup searches
 * the chain its key was placed in.
 */
package app.collect;

import java.util.Arrays;

public final class ObjectHashSet {
	public final float loadFactor;
	/**
	 * Capacity times loadFactor, floored; add doubles the table when size reaches it, e.g. at 12
	 * of 16 slots with 0.8.
	 */
	public int threshold;
	public int mask;
	/**
	 * Leading zeros of mask, so hashIndex keeps just enough top bits of the product to index
	 * 0..mask.
	 */
	public int shift;
	public int size;
	public Object[] table;
	
	public ObjectHashSet(int initialCapacity) {
		this(initialCapacity, 0.8f);
	}
	
	public ObjectHashSet(int initialCapacity, float loadFactor) {
		// A factor below 1 keeps threshold under the capacity, so an empty slot always remains to
		// end each probe.
		if (loadFactor <= 0 || loadFactor >= 1)
			throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
		this.loadFactor = loadFactor;
		int tableSize = HashSupport.tableSize(initialCapacity, loadFactor);
		threshold = (int) (tableSize * loadFactor);
		mask = tableSize - 1;
		shift = Long.numberOfLeadingZeros(mask);
		table = new Object[tableSize];
	}
	
	public final boolean add(Object key) {
		int index = findSlot(key);
		if (index >= 0)
			return false;
		
		Object[] table = this.table;
		// A null key is stored as a shared marker object
		table[-(index + 1)] = key != null ? key : HashSupport.NULL_KEY;
		
		// Growth runs after the insert, with mask and shift set first so hashIndex places every
		// old entry for the new capacity; NULL_KEY goes back to its home at slot 0.
		if (++size >= threshold) {
			int newCapacity = table.length << 1;
			int oldLength = table.length;
			threshold = (int) (newCapacity * loadFactor);
			mask = newCapacity - 1;
			shift = Long.numberOfLeadingZeros(mask);
			Object[] oldTable = this.table;
			this.table = new Object[newCapacity];
			
			if (size > 0)
				for (int i = 0; i < oldLength; i++) {
					Object value = oldTable[i];
					if (value != null) {
						Object[] insertTo = this.table;
						int slot = value == HashSupport.NULL_KEY ? 0 : hashIndex(value);
						while (true) {
							if (insertTo[slot] == null) {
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
	
	public final void clear() {
		if (size == 0)
			return;
		
		size = 0;
		Arrays.fill(table, null);
	}
	
	public final boolean contains(Object key) {
		int index = findSlot(key);
		return index >= 0;
	}
	
	public final boolean has(Object key) {
		return contains(key);
	}
	
	/** Like contains, but a stored key matches only when it is the same object. */
	public final boolean containsByIdentity(Object key) {
		Object[] table = this.table;
		// A null key is matched against the stored marker, since null itself means an empty slot.
		Object probe = key == null ? HashSupport.NULL_KEY : key;
		for (int slot = hashIndex(key); table[slot] != null; slot = (slot + 1) & mask) {
			if (table[slot] == probe)
				return true;
		}
		return false;
	}
	
	public final int getSize() {
		return size;
	}
	
	/**
	 * A null key always starts probing at slot 0. The stored NULL_KEY marker is treated as
	 * belonging to slot 0 when rehashing and removing. findSlot finds it by probing on from slot
	 * 0.
	 */
	public final int hashIndex(Object obj) {
		return obj == null ? 0 : (int) ((long) obj.hashCode() * -7046029254386353131L >>> shift);
	}
	
	// Returns the key's slot, or -(free slot + 1) when the key is absent
	public final int findSlot(Object key) {
		Object[] table = this.table;
		
		if (key == null) {
			int slot = hashIndex(key);
			
			while (true) {
				Object value = table[slot];
				if (value == null)
					return -(slot + 1);
				
				if (value == HashSupport.NULL_KEY)
					return slot;
				
				slot++;
				slot &= mask;
			}
		} else {
			int slot = hashIndex(key);
			
			while (true) {
				Object value = table[slot];
				if (value == null)
					return -(slot + 1);
				
				// Equality is decided by the stored value's equals method, called with the
				// searched key.
				if (value.equals(key))
					return slot;
				
				slot++;
				slot &= mask;
			}
		}
	}
	
	public final void remove(Object key) {
		int index = findSlot(key);
		if (index < 0)
			return;
		
		Object[] table = this.table;
		int mask = this.mask;
		int gapSlot = index;
		
		// Move later entries of the probe chain back into the gap
		int slot = index + 1;
		while (true) {
			slot &= mask;
			Object value = table[slot];
			
			if (value == null)
				break;
			
			int idealSlot = value == HashSupport.NULL_KEY ? 0 : hashIndex(value);
			// Cyclic distances from the entry's home: it moves into the gap only if the gap lies
			// between its home and its slot. With mask 7 and the gap at 3, an entry at 5 homed at
			// 2 moves, since 3 > 1.
			if (((slot - idealSlot) & mask) > ((gapSlot - idealSlot) & mask)) {
				table[gapSlot] = value;
				gapSlot = slot;
			}
			
			slot++;
		}
		
		table[gapSlot] = null;
		size--;
	}
	
	@Override
	public final int hashCode() {
		Object[] table = this.table;
		// Starts from size and adds every stored entry's hashCode, NULL_KEY included, so slot
		// order does not change the result.
		int h = size;
		
		for (Object key : table) {
			if (key != null)
				h += key.hashCode();
		}
		
		return h;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof ObjectHashSet) {
			ObjectHashSet other = (ObjectHashSet) obj;
			if (other.size != size)
				return false;
			
			for (Object key : table) {
				if (key != null && !other.contains(key))
					return false;
			}
			
			return true;
		} else
			return false;
	}
	
	@Override
	public final String toString() {
		StringBuilder text = new StringBuilder("{");
		String items;
		
		if (size != 0) {
			TextBuilder builder = new TextBuilder(32);
			Object[] table = this.table;
			int i = table.length;
			
			// Entries print in descending slot order; the first is written without a separator, a
			// stored null shows as (null) and the set itself as (this), which keeps a set holding
			// itself from recursing.
			while (i-- > 0) {
				Object key = table[i];
				if (key != null) {
					if (key == HashSupport.NULL_KEY)
						builder.appendText("(null)");
					else
						builder.appendObject(key == this ? "(this)" : key);
					break;
				}
			}
			
			while (i-- > 0) {
				Object key = table[i];
				if (key != null) {
					builder.appendText(", ");
					if (key == HashSupport.NULL_KEY)
						builder.appendText("(null)");
					else
						builder.appendObject(key == this ? "(this)" : key);
				}
			}
			
			items = builder.toString();
		} else
			items = "";
		
		text.append(items);
		text.append('}');
		return text.toString();
	}
}
