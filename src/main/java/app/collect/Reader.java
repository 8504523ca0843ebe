package app.collect;

import java.util.Arrays;

/**
 * Map from long keys to long values, with open addressing and linear probing. The zero key is
 * kept apart from the table, in zeroValue.
 */
public final class Reader implements LongLongMap {

    /** the keys by slot; 0 marks an empty slot */
    public long[] keys;

    /** the values by slot */
    public long[] values;

    /** number of entries, the zero key included */
    public int size;

    /** whether the zero key is present */
    public boolean hasZeroKey;

    /** the value of the zero key */
    public long zeroValue;

    /** the size at which the table grows */
    public int threshold;

    /** the fill ratio at which the table grows */
    private final float loadFactor;

    /** the table length minus one */
    private int mask;

    /**
     * Creates an empty map.
     *
     * @param initialCapacity number of entries to expect initially
     */
    public Reader(final int initialCapacity) {
        this(initialCapacity, 0.8f);
    }

    /**
     * Creates an empty map that grows when the given share of its table is filled.
     *
     * @param initialCapacity number of entries to expect initially
     * @param loadFactor the fill ratio at which the table grows, between 0 and 1
     */
    public Reader(final int initialCapacity, final float loadFactor) {
        super();
        this.loadFactor = loadFactor;
        int capacity = 2;
        while (capacity * this.loadFactor < Math.max(initialCapacity, 1)) {
            capacity <<= 1;
        }
        setTable(capacity);
    }

    private void setTable(final int capacity) {
        this.keys = new long[capacity];
        this.values = new long[capacity];
        this.mask = capacity - 1;
        this.threshold = Math.min((int) (capacity * this.loadFactor), capacity - 1);
    }

    private int place(final long key) {
        final long h = key * 0x9E3779B97F4A7C15L;
        return (int) (h ^ (h >>> 32)) & this.mask;
    }

    /**
     * Finds the slot of a non-zero key.
     *
     * @param key the key, not 0
     *
     * @return the slot, or -(slot + 1) with the empty slot where the key would go
     */
    public int locate(final long key) {
        final long[] keys = this.keys;
        for (int i = place(key);; i = (i + 1) & this.mask) {
            final long other = keys[i];
            if (other == 0L) {
                return -(i + 1);
            }
            if (other == key) {
                return i;
            }
        }
    }

    /**
     * Grows or shrinks the table, keeping the entries.
     *
     * @param newSize the new table length, a power of two
     */
    public void resize(final int newSize) {
        final long[] oldKeys = this.keys;
        final long[] oldValues = this.values;
        setTable(newSize);
        for (int i = 0; i < oldKeys.length; i++) {
            final long key = oldKeys[i];
            if (key != 0L) {
                final int slot = -(locate(key) + 1);
                this.keys[slot] = key;
                this.values[slot] = oldValues[i];
            }
        }
    }

    /**
     * Stores a value, replacing the one under the same key.
     *
     * @param key the key
     * @param value the value
     */
    public void put(final long key, final long value) {
        if (key == 0L) {
            if (!this.hasZeroKey) {
                this.hasZeroKey = true;
                this.size++;
            }
            this.zeroValue = value;
            return;
        }
        int slot = locate(key);
        if (slot >= 0) {
            this.values[slot] = value;
            return;
        }
        slot = -(slot + 1);
        this.keys[slot] = key;
        this.values[slot] = value;
        if (++this.size >= this.threshold) {
            resize(this.keys.length << 1);
        }
    }

    /**
     * @param key the key
     * @param defaultValue returned when the key is absent
     *
     * @return the value
     */
    public long get(final long key, final long defaultValue) {
        if (key == 0L) {
            return this.hasZeroKey ? this.zeroValue : defaultValue;
        }
        final int slot = locate(key);
        return slot >= 0 ? this.values[slot] : defaultValue;
    }

    /**
     * @param key the key
     * @param defaultValue returned when the key is absent
     *
     * @return the value
     */
    public long getOrDefault(final long key, final long defaultValue) {
        return get(key, defaultValue);
    }

    /**
     * @param key the key
     * @param defaultValue returned when no time is stored
     *
     * @return the stored time
     */
    public long getTime(final long key, final long defaultValue) {
        return get(key, defaultValue);
    }

    /**
     * @param key the key
     * @param time the time to store
     */
    public void setTime(final long key, final long time) {
        put(key, time);
    }

    /**
     * @param key the key whose time is removed
     */
    public void clearTime(final long key) {
        remove(key);
    }

    /**
     * @param key the key
     *
     * @return whether the key is present
     */
    public boolean contains(final long key) {
        return key == 0L ? this.hasZeroKey : locate(key) >= 0;
    }

    /**
     * @param key the key
     *
     * @return whether the key is present
     */
    public boolean containsKey(final long key) {
        return contains(key);
    }

    /**
     * Removes a key, moving the following entries of its probe run back.
     *
     * @param key the key
     */
    public void remove(final long key) {
        if (key == 0L) {
            if (this.hasZeroKey) {
                this.hasZeroKey = false;
                this.zeroValue = 0L;
                this.size--;
            }
            return;
        }
        int slot = locate(key);
        if (slot < 0) {
            return;
        }
        final long[] keys = this.keys;
        final long[] values = this.values;
        int next = (slot + 1) & this.mask;
        while (keys[next] != 0L) {
            final int home = place(keys[next]);
            if (((next - home) & this.mask) > ((slot - home) & this.mask)) {
                keys[slot] = keys[next];
                values[slot] = values[next];
                slot = next;
            }
            next = (next + 1) & this.mask;
        }
        keys[slot] = 0L;
        values[slot] = 0L;
        this.size--;
    }

    /**
     * Removes every entry.
     */
    public void clear() {
        Arrays.fill(this.keys, 0L);
        Arrays.fill(this.values, 0L);
        this.size = 0;
        this.hasZeroKey = false;
        this.zeroValue = 0L;
    }
}
