/*
 * Immutable, comparable int wrapper with cached instances for 0..10. valueOf returns those and
 * creates a new instance for any other value. Ordering, equality and hashing follow the int value,
 * and toString gives decimal text.
 */
package app.ids;

import app.pixel.ObjectSerializer;

public final class SmallInt implements Comparable<Object> {
    public static final ObjectSerializer cacheKey = new ObjectSerializer(21);
    /**
     * The static block that fills these 11 slots comes before ZERO in the source, so ZERO =
     * valueOf(0) receives the cached instance rather than null.
     */
    public static final SmallInt[] cache = new SmallInt[11];

    static {
        // Setup the values for the number cache
        for (int i = 0; i < cache.length; i++) { cache[i] = new SmallInt(i); }
    }

    // Public Constants

    public static final SmallInt ZERO = valueOf(0);

    // Fields

    public final int value;

    public SmallInt(int value) {
        this.value = value;
    }

    public static SmallInt valueOf(int value) {
        // Only 0..10 are shared, e.g. 10 is cached while 11 and -1 get new instances.
        if (value >= 0 && value < cache.length) {
            return cache[value];
        } else {
            return new SmallInt(value);
        }
    }

    @Override
    public final int compareTo(Object obj) {
        if (obj != null) {
            if (obj instanceof SmallInt) {
                SmallInt item = (SmallInt) obj;
                // Compares with relational operators, so extreme values order correctly without
                // subtraction overflow.
                return (value < item.value) ? -1
                          : ((value > item.value) ? 1 : 0);

            } else {
                // Any non-SmallInt object counts as larger than this one.
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof SmallInt) {
                SmallInt item = (SmallInt) obj;
                return (value == item.value);

            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is the value itself, consistent with equals.
        return value;
    }

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
