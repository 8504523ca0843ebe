package app.ids;

import app.error2.ArenaException;
import app.pixel.ObjectSerializer;
import app.time.DateTime;
import app.time.MonotonicClock;
import app.time.TimeState;
import app.ui12.ActionCallback;

/**
 * Time sequence-based unique identifier class.
 * <pre>
 *   msb: timestamp (56 bits) | timestamp fraction, high byte (8 bits)
 *   lsb: timestamp fraction, low byte (8 bits) | counter (24 bits) | type (8 bits) | node (24 bits)
 * </pre>
 */
public final class Suid implements Comparable<Object> {

    public static final ObjectSerializer KEY = new ObjectSerializer(23);
    /** The same codec under the names that callers read it by. */
    public static final ObjectSerializer CODEC = KEY, SERIALIZER = KEY, ADAPTER = KEY, serializer = KEY;

    // Shared clock state: timestamp, fraction and sequence counter
    public static final TimeState clock;
    /**
     * Guards lazy creation of the shared generator.
     */
    public static final Object LOCK;         // Mutex
    /**
     * Not final: set lazily under LOCK and read without it on the fast path.
     */
    public static ActionCallback generator; // Generator
    public static final ByteCode DEFAULT_TYPE = ByteCode.ZERO;
    public static final NodeId DEFAULT_NODE = NodeId.MIN;   // <-- Null node

    /**
     * The Maximum Node ID
     */
    public static final NodeId MAX_NODE = NodeId.MAX;

    static {
        clock = new TimeState();
        LOCK = new Object();
    }

    public final long msb;
    public final long lsb;

    public         Suid(long msb, long lsb) {
        this.msb = msb;
        this.lsb = lsb;
    }

    public static Suid fromParts(long timestamp, int timestampFraction, int counter, ByteCode type, NodeId node) {
        /* Verifications */
        if ((timestamp & 0xFF00000000000000L) != 0L) {
            throw new IllegalArgumentException("SUID timestamp is invalid.");
        }

        // The fraction must fit in 16 bits.
        if ((timestampFraction & 0xFFFF0000) != 0L) {
            throw new IllegalArgumentException("SUID timestampFraction is invalid.");
        }

        // The counter must fit in 24 bits.
        if ((counter & 0xFF000000) != 0L) {
            throw new IllegalArgumentException("SUID counter is invalid.");
        }
        /* END - Verifications */

        // The high byte of the fraction follows the timestamp
        timestamp = (timestamp << 8) | (timestampFraction >>> 8);

        // The low byte of the fraction leads the lower half
        long lsb = ((long) (timestampFraction & 0xFF) << 56) |
                    ((long) counter << 32) | ((type.value & 0xFFL) << 24) |
                    (long) node.value & 0x00FFFFFFL;

        return new Suid(timestamp, lsb);
    } // fromParts(long, int, int, ByteCode, NodeId) -> Suid

    /**
     * Formats the lowest {@code length} hex digits of the value, zero-padded.
     */
    public static String format(int length, long value) {
        // Example: length 4 with value 0x1ABCDE keeps 0xBCDE; the marker bit gives "1bcde",
        // returned as "bcde".
        long selected = (value & ((1L << (length * 4)) - 1L));
        String marked = Long.toHexString((1L << (length * 4)) | selected);
        return marked.substring(1);
    }

    public static Suid generate(ByteCode type, NodeId node) {
        // This is double-checked creation; the second null check inside the lock stops two threads
        // from building separate generators.
        if (generator == null) {
            // Create the shared generator on first use
            synchronized (LOCK) {
                if (generator == null) {
                    generator = new ActionCallback(new MonotonicClock(), 20);
                }
            }
        }
        return generateWith(type, node, generator);
    }

    public static Suid generateWith(ByteCode type, NodeId node, ActionCallback pGenerator) {
        long timestamp;
        long counter;
        long timestampFraction;

        // Advancing and reading happen under one lock, so the three fields come from the same
        // tick.
        synchronized (clock) {
            // Advance the clock, then read its state
            ((MonotonicClock) pGenerator.target).next();

            timestamp = clock.seconds;
            timestampFraction = clock.fraction;
            counter = clock.sequence;
        }

        // The high-order byte of the timestamp must stay free
        if ((timestamp & 0xFF00000000000000L) != 0L) {
            throw new ArenaException("Illegal Year: " + new DateTime(timestamp), 0);
        }

        // Rescale the fraction from 0 - 999999 to 16 bits (0 - 65535)
        timestampFraction = timestampFraction * 65535L / 999999L & 0xFFFFL;

        // The shift by 56 keeps only the low fraction byte at the top, and the mask drops the bits
        // that shifted out.
        long lsb = ((timestampFraction << 56) & 0xFF00000000000000L)
                | ((counter & 0xFFFFFFL) << 32)
                | ((type.value & 0xFFL) << 24);
        lsb = ((long) node.value & 0x0000000000FFFFFFL) | lsb;

        // The timestamp check above guarantees this shift loses no bits.
        timestamp = (timestamp << 8) | (timestampFraction >>> 8);

        return new Suid(timestamp, lsb);
    }

    public static Suid generateDefault() {
        return generate(DEFAULT_TYPE, DEFAULT_NODE);
    }

    /**
     * Whether this SUID orders after the given one.
     */
    public final boolean isAfter(Suid suid) {
        // The comparison uses signed longs and covers time and counter only; type and node are
        // ignored, so different nodes can compare equal in compareTo while equals is false.
        return (msb > suid.msb)
                || ((msb == suid.msb)
                && (lsb >>> 32) > (suid.lsb >>> 32)); // explanation: compare the upper half of the lower bits only.
    }

    public final String format() {
        // Produces the 36-character layout, 10-4-4-6-8 digits with dashes, that the String
        // constructor parses.
        return ((format(10, msb >> 24)) + "-" + (format(4, msb >> 8))) + "-"
            + (format(2, msb)) + (format(2, lsb >> 56)) + "-"
            + (format(6, lsb >> 32)) + "-" + (format(8, lsb));
    }

    /**
     * @see Comparable
     */
    /* override */ public final int compareTo(Object obj) {
        if (obj != null) {
            if (obj instanceof Suid) {
                Suid c = (Suid) obj;

                // Compare the Suids
                if (isAfter(c)) {
                    return 1;
                }
                if (c.isAfter(this)) {
                    return -1;
                }
                return 0;

            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * @see Object
     */
    /* override */ public final boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof Suid) {
                Suid id = (Suid) obj;

                // Return true if they are equal
                if ((msb == id.msb) && (lsb == id.lsb)) {
                    return true;
                }
            }
        }

        // Return false by default
        return false;
    } // equals(Object)

    /**
     * @see Object
     */
    /* override */ public final int hashCode() {
        // Folds the upper and lower halves of the SUID
        long uid = (msb ^ (msb >>> 32)) ^ (lsb ^ (lsb >>> 32));

        return (int) uid;
    }

    public final DateTime getTimestamp() {
        // Drops the fraction byte to recover the 56-bit timestamp.
        return new DateTime(msb >>> 8);
    }

    public final ByteCode getType() {
        int i = (byte) ((lsb >>> 24) & 0xFF);
        return ByteCode.cache[(byte) i & 0xFF];
    }

    /* override */ public final String toString() {
        return format();
    }

    /**
     * Whether the time this SUID was issued for has come: its timestamp is not after now.
     */
    public final boolean isReady() {
        return !getTimestamp().isAfter(DateTime.now());
    }

    public final boolean isMaxNode() {
        // Tests the low 24 node bits against 0xFFFFFF.
        return ((lsb & 0xFFFFFF) == MAX_NODE.value);
    }

    public Suid(String str) {
        if (str == null) {
            throw new NumberFormatException("SUID input string cannot be null");
        }
        if (str.length() != 36) {
            throw new NumberFormatException("SUID has to be represented by the standard 36-char representation");
        }

        int i = 0;
        int byteIndex = 0;
        long msb = 0L;
        long lsb = 0L;
        while (i < 36) {
            // Skip the dashes between the groups
            if ((i == 10) || (i == 15) || (i == 20) || (i == 27)) {
                if (str.charAt(i) != '-') {
                    throw new NumberFormatException("SUID has to be represented by the standard 36-char representation");
                }
                i++;
            }

            int high = str.charAt(i);
            if (high >= '0' && high <= '9') {
                // The offsets 48, 87 and 55 map '0', 'a' and 'A' to their hex values.
                high -= 48;
            } else if (high >= 'a' && high <= 'f') {
                high -= 87;
            } else {
                if (high < 'A' || high > 'F') {
                    throw new NumberFormatException("Non-hex character at #" + i + ": '" + (char) high
                            + "' (value 0x" + Integer.toHexString(high) + ")");
                }
                high -= 55;
            }

            int next = i + 1;
            int low = str.charAt(next);
            if (low >= '0' && low <= '9') {
                low -= 48;
            } else if (low >= 'a' && low <= 'f') {
                low -= 87;
            } else {
                if (low < 'A' || low > 'F') {
                    throw new NumberFormatException("Non-hex character at #" + next + ": '" + (char) low
                            + "' (value 0x" + Integer.toHexString(low) + ")");
                }
                low -= 55;
            }

            int value = (high << 4) | low;
            // The first eight bytes form the upper half
            if (byteIndex < 8) {
                msb = msb << 8 | value;
            } else {
                lsb = lsb << 8 | value;
            }
            i += 2;
            byteIndex++;
        }

        this.msb = msb;
        this.lsb = lsb;
    } // Suid(String)
}
