/*
 * Immutable, comparable wrapper for a signed byte, with a cache holding one shared instance for
 * each value from -128 to 127. valueOf and parse hand out those cached instances, while the public
 * constructor always makes a new one. Ordering and equality follow the signed value, and toString
 * gives two hex digits.
 */
package app.ids;

public final class ByteValue
implements Comparable<Object> {

    public ByteValue(byte b) {
        value = b;
    }

    /**
     * Adding 128 maps -128..127 onto slots 0..255, e.g. -128 goes to slot 0 and -1 to slot 127.
     */
    public static ByteValue valueOf(byte b) {
        // Cache the value
        return cache[b + 128];
    }

    public static ByteValue parse(String str) {
        // Byte.valueOf reads decimal text and throws NumberFormatException for non-numeric text or
        // values outside -128..127.
        return valueOf(Byte.valueOf(str).byteValue());
    }

    // Fields

    public final byte value;

    public static final ByteValue cache[] = new ByteValue[256];

    // Static Initializer

    static {
        // Setup the values for the number cache
        for (int i = Byte.MIN_VALUE; i <= Byte.MAX_VALUE; i++) {
            // The loop runs over the signed range, so the slot index is the value plus 128,
            // matching valueOf.
            cache[i + 128] = new ByteValue((byte) i);
        }
    }

    // Comparable

    /* override */ public final int compareTo(Object o) {
        if (o != null) {
            if (o instanceof ByteValue) {
                ByteValue b = (ByteValue) o;
                return (value > b.value) ? 1 :
                        ((b.value > value) ? -1 : 0);
            } else {
                // Any non-ByteValue object counts as larger than this one.
                return -1;
            }

        } else {
            return -1;
        }
    }

    // Equals

    /* override */ public final boolean equals(Object obj) {
        // An identity check answers cached instances at once, before the type test.
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        }

        if (obj instanceof ByteValue) {
            ByteValue item = (ByteValue) obj;
            return (value == item.value);

        } else {
            return false;
        }
    }

    // Hash Code

    /* override */ public final int hashCode() {
        return value;
    }

    // Display

    /* override */ public final String toString() {
        // The mask drops sign extension, so -1 becomes 0xFF; OR-ing in 0x100 gives "1ff", and
        // cutting the first digit leaves "ff".
        String marked = Integer.toHexString(((int) value & 0xFF) | 0x100);
        return marked.substring(1);
    }

} // class ByteValue
