/*
 * Wraps one byte as an immutable, comparable code and builds, at class load, a shared table with
 * one instance per unsigned byte value. Ordering and equality use the signed byte, and toString
 * renders two lowercase hex digits.
 */
package app.ids;

public final class ByteCode implements Comparable<Object> {
    public final byte value;

    public ByteCode(byte b) {
        value = b;
    }

    // Fields

    // Indexed by the unsigned value of the byte
    public static final ByteCode cache[] = new ByteCode[256];

    // Public Constants

    public static final ByteCode ZERO;

    // Static Initializer

    static {
        // Setup the values for the number cache
        for (int i = 0; i < 256; i++) {
            // The cast wraps 128..255 to negative bytes, so each slot holds the byte whose
            // unsigned value equals its index, e.g. slot 255 holds -1.
            cache[i] = new ByteCode((byte) i);
        }
        ZERO = cache[0];
    }

    // Comparable

    /* override */ public final int compareTo(Object o) {
        if (o != null) {
            if (o instanceof ByteCode) {
                ByteCode b = (ByteCode) o;
                // Ordering is on the signed byte, so 0x80 (-128) orders before 0x00 and 0x7F is
                // the largest.
                return (value > b.value) ? 1 :
                        ((b.value > value) ? -1 : 0);
            } else {
                // Any non-ByteCode object counts as larger than this one.
                return -1;
            }

        } else {
            return -1;
        }
    }

    // Equals

    /* override */ public final boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof ByteCode) {
                ByteCode item = (ByteCode) obj;
                return (value == item.value);

            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /* override */ public final int hashCode() {
        // The hash is the signed value, so 0xFF hashes to -1.
        return value;
    }

    /* override */ public final String toString() {
        // OR-ing in 0x100 forces three hex digits and dropping the first keeps the leading zero,
        // e.g. 0x0A gives "10a" and then "0a".
        String marked = Integer.toHexString((value & 0xFF) | 0x100);
        return marked.substring(1);
    }

} // class ByteCode
