/*
 * A 24-bit node identifier. The constructor rejects any value with bits above the low 24, so the
 * valid range is MIN 0x000000 to MAX 0xFFFFFF. Ordering, equality and hashing all use the int
 * value.
 */
package app.ids;

import app.error2.ArenaException;
import app.util.ArrayUtils;

public final class NodeId implements Comparable<Object> {

    /**
     *  Default NUID [0x000000; 0x000000]
     */
    public static final NodeId MIN = new NodeId(0x000000);

    /**
     *  Maximum NUID [0xFFFFFF; 0xFFFFFF]
     */
    public static final NodeId MAX = new NodeId(0xFFFFFF);

    public final int value;

    public         NodeId(int value) {
        // Any bit in the top byte fails, e.g. 0x1000000 throws while 0xFFFFFF passes; negative
        // ints also throw because their sign bit is set.
        if ((0xFF000000 & value) != 0) { // explanation: 16,777,216 variations
            throw new ArenaException("NUID is larger than 24 bits.", 0);
        }
        this.value = value;
    }

    // compareTo(Object) -> { 0: equal, -1: smaller, +1: larger }
    /* override */ public final int compareTo(Object obj) {
        if (obj != null) {
            if (obj instanceof NodeId) {
                NodeId n = (NodeId) obj;

                // All accepted values are non-negative, so this plain comparison matches unsigned
                // order.
                return (value > n.value) ? 1
                        : ((n.value > value) ? -1 : 0);
            } else {
                // Any non-NodeId object counts as larger than this one.
                return -1;
            }
        } else {
            return -1;
        }
    }

    // equals(Object)
    /* override */ public final boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof NodeId) {
                NodeId n = (NodeId) obj;

                return (value == n.value);

            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    // hashCode()
    /* override */ public final int hashCode() {
        return value;
    }

    // toString()
    /* override */ public final String toString() {
        return ArrayUtils.intToHex(value).substring(2);
    }

} // class NodeId
