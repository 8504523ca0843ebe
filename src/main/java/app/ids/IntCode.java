/*
 * Immutable, comparable int wrapper with shared instances for 0..255. valueOf and parse use those,
 * and other values get a fresh instance. Equality follows the int value, so cached and uncached
 * instances with the same value are equal; toString delegates to ArrayUtils.intToHex.
 */
package app.ids;

import app.util.ArrayUtils;

public final class IntCode implements Comparable<Object> {

    public         IntCode(int value) {
        this.value = value;
    }

    public static IntCode valueOf(int value) {
        // Only 0..255 come from the cache, e.g. 255 is shared while 256 and -1 are new each call.
        return (value >= 0 && value < cache.length) ?
                cache[value] : new IntCode(value);
    }

    // Fields

    public final int value;

    public static final IntCode cache[] = new IntCode[256];

    // Static Initializer

    static {
        // Setup the values for the number cache
        for (int i = 0; i < cache.length; i++) {
            // Must run before any valueOf call that relies on cached slots; the static block fills
            // them at class load.
            cache[i] = new IntCode(i);
        }
    }

    public static IntCode parse(String str) {
        // Integer.valueOf reads decimal text and throws NumberFormatException for malformed or
        // out-of-range input.
        return valueOf(Integer.valueOf(str).intValue());
    }

    public final int getValue() {
        return value;
    }

    // Comparable

    /* override */ public final int compareTo(Object o) {
        if (o != null) {
            if (o instanceof IntCode) {
                IntCode b = (IntCode) o;
                // Comparing the values avoids the overflow that subtraction would hit, e.g.
                // MIN_VALUE against 1.
                return (value > b.value) ? 1 :
                        ((b.value > value) ? -1 : 0);
            } else {
                // Any non-IntCode object counts as larger than this one.
                return -1;
            }

        } else {
            return -1;
        }
    }

    // Equals

    /* override */ public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        }

        if (obj instanceof IntCode) {
            IntCode item = (IntCode) obj;
            return (value == item.value);

        } else {
            return false;
        }
    }

    // Hash Code

    /* override */ public final int hashCode() {
        // The hash is the value itself, consistent with equals.
        return value;
    }

    // Display

    /* override */ public final String toString() {
        return ArrayUtils.intToHex(value);
    }

} // class IntCode
